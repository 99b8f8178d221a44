/*
 * Shows OnlineMusic entries in the shared row layout, with ViewHolder reuse through each view's
 * tag. On every getView call it reads the track AudioPlayer reports as playing. The row whose
 * title and artist name match that track is highlighted. No click handling or checkbox state is
 * set on these rows.
 */
package me.wcy.music.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnevio.mjlauncher7.R;

import java.util.List;

import me.wcy.music.model.Music;
import me.wcy.music.model.OnlineMusic;
import me.wcy.music.service.AudioPlayer;

public class SearchMusicAdapter extends BaseAdapter {
	private List<OnlineMusic> mData;
	private OnMoreClickListener mListener;
	/**
	 * Holds the playing track. In getView a local OnlineMusic of the same name hides this field,
	 * so it is read there as this.music.
	 */
	Music music;

	public SearchMusicAdapter(List<OnlineMusic> data) {
		mData = data;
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
		
		OnlineMusic music = mData.get(position);
		holder.tv_artist.setText(music.getArtist_name());
		holder.song_name_txt.setText(music.getTitle());
		// The playing Music's title is matched against getTitle and its artist against
		// getArtist_name, and both must be equal.
		if(this.music!=null && this.music.getTitle().equals(music.getTitle()) && this.music.getArtist().equals(music.getArtist_name())){
			holder.play_display_img.setVisibility(View.VISIBLE);
			holder.tv_artist.setTextColor(Color.WHITE);
			holder.song_name_txt.setTextColor(Color.WHITE);
		}else{
			// The else branch restores the plain colors and hides the indicator so a recycled row
			// drops any earlier highlight.
			holder.play_display_img.setVisibility(View.INVISIBLE);
			holder.tv_artist.setTextColor(Color.parseColor("#ff818181"));
			holder.song_name_txt.setTextColor(Color.parseColor("#ff818181"));
		}
		return convertView;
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
