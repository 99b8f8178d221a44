/*
 * Shows the favorites list of Music entries in the shared row layout. It highlights the row whose
 * title and artist match the track AudioPlayer reports as playing. Each row's action checkbox gets
 * a delete-style background and opens a CustomDialogJmg confirmation when tapped. The negative
 * button removes the entry through AudioPlayer by row position and refreshes the list, while the
 * positive button only closes the dialog. Every dismissal then hides the navigation bar of the
 * owning Activity.
 */
package me.wcy.music.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mjlauncher.Utils;
import com.example.mjlauncher.wifi.CustomDialogJmg;
import com.zalnevio.mjlauncher7.R;

import java.util.List;

import me.wcy.music.model.Music;
import me.wcy.music.service.AudioPlayer;

public class LoveMusicAdapter extends BaseAdapter {
	private List<Music> mData;
	private OnMoreClickListener mListener;
	Music music;
	/**
	 * Builds the confirmation dialog, supplies its text resource and is passed to
	 * Utils.hideNavigationBar after the dialog closes.
	 */
	Activity mActivity;
	public LoveMusicAdapter(List<Music> data,Activity activity) {
		mActivity=activity;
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
		// Copied into a final local so the anonymous dialog listener can capture the position this
		// row was bound for.
		final int position1 = position;
		music = AudioPlayer.get().getPlayMusic();
		final ViewHolder holder;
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
		// A row is highlighted only when the playing track's title and artist both equal this
		// entry's.
		if(this.music!=null && this.music.getTitle().equals(music.getTitle()) && this.music.getArtist().equals(music.getArtist())){
			holder.play_display_img.setVisibility(View.VISIBLE);
			holder.tv_artist.setTextColor(Color.WHITE);
			holder.song_name_txt.setTextColor(Color.WHITE);
		}else{
			holder.play_display_img.setVisibility(View.INVISIBLE);
			holder.tv_artist.setTextColor(Color.parseColor("#ff818181"));
			holder.song_name_txt.setTextColor(Color.parseColor("#ff818181"));
		}
		// A new listener is set on every bind, which replaces the one left from an earlier
		// position when the row is recycled.
		holder.cb_action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final CustomDialogJmg dialogJmg = new CustomDialogJmg(mActivity);
				dialogJmg.setTips(mActivity.getString(R.string.add_music_move_text));
				dialogJmg.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// Runs on every dismiss, including the dismiss calls made by both buttons
						// below.
						Utils.hideNavigationBar(mActivity);
					}
				});
				dialogJmg.setOnPositiveListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogJmg.dismiss();
					}
				});
				dialogJmg.setOnNegativeListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Deletes by the index captured at bind time. notifyDataSetChanged then
						// makes the list read getCount again and rebind its visible rows.
						AudioPlayer.get().delete(position1);
						LoveMusicAdapter.this.notifyDataSetChanged();
						dialogJmg.dismiss();
					}
				});
				dialogJmg.show();
			}
		});
		holder.cb_action.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}
		});
		// Set on every bind so every row of this list shows the delete-style button image.
		holder.cb_action.setBackgroundResource(R.drawable.music_del_btn_selector);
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
