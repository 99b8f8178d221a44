/*
 * Binds a list of Music entries into rows of the shared adapter_music_item layout. Inflated rows
 * are reused through a ViewHolder kept in each row's tag. Each getView call reads the track
 * AudioPlayer reports as playing and highlights the row whose title and artist both match it, with
 * the play indicator shown and white text. The action checkbox is hidden in every row.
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
import me.wcy.music.service.AudioPlayer;

public class LocalMusicAdapter extends BaseAdapter {
	private List<Music> mData;
	private OnMoreClickListener mListener;
	/**
	 * Holds the track AudioPlayer reports as playing and is refreshed at the start of each
	 * getView. Inside getView a local variable with the same name holds the row's own item, so
	 * this.music is used for the playing track.
	 */
	Music music;
	public LocalMusicAdapter(List<Music> data) {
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
		// The id is only the row index, so it does not follow an item when the list changes.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		music = AudioPlayer.get().getPlayMusic();
		final ViewHolder holder;
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// holder stored in the tag. Otherwise the stored holder is reused and findViewById is
		// skipped.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_music_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Music music = mData.get(position);
		holder.tv_artist.setText(music.getArtist());
		holder.song_name_txt.setText(music.getTitle());
		// Both title and artist must be equal. A song with the same title by another artist stays
		// unhighlighted.
		if(this.music!=null && this.music.getTitle().equals(music.getTitle()) && this.music.getArtist().equals(music.getArtist())){
			holder.play_display_img.setVisibility(View.VISIBLE);
			holder.tv_artist.setTextColor(Color.WHITE);
			holder.song_name_txt.setTextColor(Color.WHITE);
		}else{
			// Both branches set visibility and both text colors, because a recycled row may still
			// carry the highlight of the row it showed before.
			holder.play_display_img.setVisibility(View.INVISIBLE);
			holder.tv_artist.setTextColor(Color.parseColor("#ff818181"));
			holder.song_name_txt.setTextColor(Color.parseColor("#ff818181"));
		}
		holder.cb_action.setVisibility(View.INVISIBLE);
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
