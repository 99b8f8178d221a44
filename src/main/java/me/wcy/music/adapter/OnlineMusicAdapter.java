/*
 * Lists OnlineMusic entries in the shared row layout, and each row's checkbox adds the track to or
 * removes it from the favorites kept by AudioPlayer. The row matching the playing track is
 * highlighted. Its title is compared with getTitle and its artist with getArtist_name. The
 * checkbox state comes from AudioPlayer.isLove on each bind. Checking it runs PlayOnlineMusic to
 * turn the entry into a Music, which addLove stores on success, and unchecking it calls
 * AudioPlayer.delete with the online entry.
 */
package me.wcy.music.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mjlauncher.MyApplication;
import com.zalnevio.mjlauncher7.R;

import java.util.List;

import me.wcy.music.executor.PlayOnlineMusic;
import me.wcy.music.model.Music;
import me.wcy.music.model.OnlineMusic;
import me.wcy.music.service.AudioPlayer;
import me.wcy.music.utils.ToastUtils;

public class OnlineMusicAdapter extends BaseAdapter {
	private List<OnlineMusic> mData;
	private OnMoreClickListener mListener;
	/**
	 * Passed to PlayOnlineMusic when a checked row is resolved into a Music.
	 */
	private Activity mActivity;
	Music music;

	public OnlineMusicAdapter(List<OnlineMusic> data,Activity activity) {
		mData = data;
		mActivity=activity;
	}
	
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		music = AudioPlayer.get().getPlayMusic();
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_music_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final OnlineMusic onlineMusic = mData.get(position);
		System.out.println("onlineMusic:"+ onlineMusic);
		System.out.println("onlineMusic:"+ onlineMusic);
		System.out.println("getArtist_name:"+ onlineMusic.getArtist_name());
		holder.tv_artist.setText(onlineMusic.getArtist_name());
		holder.song_name_txt.setText(onlineMusic.getTitle());
		// The comparison crosses two models: the playing Music's getArtist is matched against this
		// entry's getArtist_name.
		if(music!=null && music.getTitle().equals(onlineMusic.getTitle()) && music.getArtist().equals(onlineMusic.getArtist_name())){
			holder.play_display_img.setVisibility(View.VISIBLE);
			holder.tv_artist.setTextColor(Color.WHITE);
			holder.song_name_txt.setTextColor(Color.WHITE);
		}else{
			holder.play_display_img.setVisibility(View.INVISIBLE);
			holder.tv_artist.setTextColor(Color.parseColor("#ff818181"));
			holder.song_name_txt.setTextColor(Color.parseColor("#ff818181"));
		}
		// Set on every bind so a recycled row does not keep the checked state of the track it
		// showed before.
		if(AudioPlayer.get().isLove(onlineMusic)){
			holder.cb_action.setChecked(true);
		}else{
			holder.cb_action.setChecked(false);
		}
		final ViewHolder finalHolder = holder;
		holder.cb_action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A CheckBox toggles itself before its click listener runs, so isChecked is the
				// state after the tap. True means the user has just checked the row.
				if(finalHolder.cb_action.isChecked()){
					play(onlineMusic);
				}else{
					AudioPlayer.get().delete(onlineMusic);
				}

			}
		});
		return convertView;
	}


	/**
	 * Resolves the online entry through PlayOnlineMusic. Only onExecuteSuccess receives a Music,
	 * and only then is the track added to favorites and the toast shown. On failure only a toast
	 * is shown, and the checkbox keeps its state until the next bind sets it again from isLove.
	 */
	private void play(OnlineMusic item) {
		new PlayOnlineMusic(mActivity, item) {
			@Override
			public void onPrepare() {
			}

			@Override
			public void onExecuteSuccess(Music music) {
				System.out.println("path1:"+ music.getPath());
				AudioPlayer.get().addLove(music);
				ToastUtils.show(MyApplication.getContext().getString(R.string.add_list));
			}

			@Override
			public void onExecuteFail(Exception e) {
				ToastUtils.show(R.string.unable_to_play);
			}
		}.execute();
	}

	private boolean isShowDivider(int position) {
		return position != getCount() - 1;
	}
	
	public void setOnMoreClickListener(OnMoreClickListener listener) {
		mListener = listener;
	}
	
	private static class ViewHolder {
		private ImageView play_display_img;
		private TextView song_name_txt;
		private TextView tv_artist;
		private CheckBox cb_action;
	
		
		public ViewHolder(View convertView) {
			play_display_img = (ImageView) convertView.findViewById(R.id.play_display_img);
			song_name_txt = (TextView) convertView.findViewById(R.id.song_name_txt);
			tv_artist = (TextView) convertView.findViewById(R.id.tv_artist);
			cb_action = (CheckBox) convertView.findViewById(R.id.cb_action);
		}
	}
}
