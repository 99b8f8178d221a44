/*
 * A launcher tile that records from the microphone into a folder on external storage and plays
 * back the three newest recordings. The constructor inflates the layout and wires a start/stop
 * toggle, three playback slots and two side panels. It then creates the folder and loads it
 * through readRecordFile, which rebuilds fileList newest first and fills the three date labels
 * from the file names. Each stopped recording reloads the list, so the slots follow new files. All
 * three slots share mPlayer and viewanim, and releasePlayer resets the previous slot before
 * another one starts.
 */
package com.example.mjlauncher.view;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mjlauncher.MainActivity;
import com.example.mjlauncher.R;
import com.example.mjlauncher.Utils;
import com.example.mjlauncher.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * 录音组件
 */
public class DragViewRecord extends DragView {
	private static final String LOG_TAG = "MjRecord";

	/**
	 * Non-null only while a clip is loaded or playing. The completion listener and releasePlayer
	 * both set it back to null.
	 */
	private MediaPlayer mPlayer = null;
	/**
	 * Non-null only from the start of a recording until it is stopped or fails to start.
	 */
	private MediaRecorder mRecorder = null;
	private boolean isRecording;// 是否正在录音

	/**
	 * Set by the three visibility methods: 1 for left, 2 for right, 3 for main. It stays 0 until
	 * one of them runs.
	 */
	private int state;
	/**
	 * The animated view of the slot last started. releasePlayer and the completion listener reset
	 * its background, so it must be set whenever mPlayer is non-null.
	 */
	private View viewanim;
	
	/**
	 * Recordings are written here as <millis>.3gp, and readRecordFile parses that number back into
	 * a date label.
	 */
	String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/mjrecord";
	
	RelativeLayout iv1;
	RelativeLayout iv2;
	RelativeLayout iv3;
	ImageView ivBorder;
	TextView textView_main;
	ImageView minimize_left;
	ImageView minimize_right;
	TextView textView_left;
	TextView textView_right;
	TextView recorder_date1;
	TextView recorder_date2;
	TextView recorder_date3;
	FrameLayout record_text1;
	FrameLayout record_text2;
	FrameLayout record_text3;
	LinearLayout record_icon_linearLayout;
	File file;
	/**
	 * Every entry of the folder, newest first. Slot n plays index n-1. Each readRecordFile call
	 * replaces this list.
	 */
	ArrayList<File> fileList;

	private MainActivity mMainActivity;

	public DragViewRecord(final MainActivity mainActivity) {
		super(mainActivity);

		this.mMainActivity = mainActivity;
		LayoutInflater mInflater = mainActivity.getmInflater();
		View view = mInflater.inflate(R.layout.item_layout_record, null);

		iv1 = (RelativeLayout) view.findViewById(R.id.relativeLayout_left);
		iv2 = (RelativeLayout) view.findViewById(R.id.relativeLayout_main);
		iv3 = (RelativeLayout) view.findViewById(R.id.relativeLayout_right);
		ivBorder = (ImageView) view.findViewById(R.id.imageView_border);
		minimize_left = (ImageView) view.findViewById(R.id.minimize_left);
		minimize_right = (ImageView) view.findViewById(R.id.minimize_right);

		textView_left = (TextView) view.findViewById(R.id.textView_left);
		textView_main = (TextView) view.findViewById(R.id.textView_main);
		textView_right = (TextView) view.findViewById(R.id.textView_right);

		recorder_date1 = (TextView) view.findViewById(R.id.recorder_date1);
		recorder_date2 = (TextView) view.findViewById(R.id.recorder_date2);
		recorder_date3 = (TextView) view.findViewById(R.id.recorder_date3);

		// The left panel passes true and the right panel passes false to the same layout helper.
		iv1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.setViewOnClickLayout(DragViewRecord.this, mainActivity, true);
			}
		});

		iv3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.setViewOnClickLayout(DragViewRecord.this, mainActivity, false);
			}
		});
		

		record_icon_linearLayout = (LinearLayout) view.findViewById(R.id.record_icon_linearLayout);
		record_icon_linearLayout.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
				// isRecording toggles this single control between start and stop. It flips before
				// prepare(), and a failed start resets it so the next tap starts again.
				if(isRecording == false){
					isRecording = true;
					mRecorder = new MediaRecorder();
					mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
					// The name is the current epoch millis, for example 1700000000000.3gp.
					// readRecordFile turns that number back into a displayed time.
					mRecorder.setOutputFile(sdcardPath + "/" + System.currentTimeMillis() + ".3gp");
					mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
					try {
						mRecorder.prepare();
						mRecorder.start();
						Toast.makeText(mMainActivity, R.string.message_start, Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
						Log.e(LOG_TAG, "prepare() failed");
						mRecorder.release();
						mRecorder = null;
						isRecording = false;
					}
				}else{
					try {
						// Cleared before stop(), so if stop() throws, the next tap starts a new
						// recording instead of stopping a released recorder.
						isRecording = false;
						// stop() can throw, for example when it is called right after start. The
						// catch then still releases the recorder.
						mRecorder.stop();
						mRecorder.release();
						mRecorder = null;
						Toast.makeText(mMainActivity,R.string.message_end,Toast.LENGTH_SHORT).show();
						// After reloading, the new file is at index 0, so slot 1 plays it and the
						// older dates move down one label.
						readRecordFile(new File(sdcardPath));
					} catch (Exception e) {
						e.printStackTrace();
						Log.e(LOG_TAG, "prepare() failed");
						if (mRecorder != null) {
							mRecorder.release();
							mRecorder = null;
						}
					}
					
				}
				
			}
		});
		
		record_text1 = (FrameLayout) view.findViewById(R.id.record_text1);
		record_text1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Slot 1 plays fileList.get(0), the newest recording. The size check ignores taps
				// when there is nothing to play.
				if(fileList != null && fileList.size()>=1){
					// The old player is released first, while viewanim still points at its slot,
					// so that slot's image resets and only one MediaPlayer exists.
					releasePlayer();
					viewanim = view.findViewById(R.id.id_recorder_anim1);
					viewanim.setBackgroundResource(R.drawable.play);
					//设置播放的动画
		            AnimationDrawable animation = (AnimationDrawable) viewanim.getBackground();
		            //播放动画
		            animation.start();
					
					mPlayer = new MediaPlayer();
					mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							viewanim.setBackgroundResource(R.drawable.adj);
							mp.release();
							// The field is cleared only if it still refers to this finished
							// player, so a newer one is not dropped.
							if (mPlayer == mp) {
								mPlayer = null;
							}
						}
					});
					try {
						//设置播放的文件
						mPlayer.setDataSource(fileList.get(0).getAbsolutePath());
						mPlayer.prepare();
						mPlayer.start();
					} catch (IOException e) {
						// A file that cannot be opened restores the idle image and frees the
						// player, leaving the slot ready for another tap.
						viewanim.setBackgroundResource(R.drawable.adj);
						releasePlayer();
						Log.e(LOG_TAG, "播放失败");
			        }
				}
			}
		});
		
		record_text2 = (FrameLayout) view.findViewById(R.id.record_text2);
		record_text2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same flow as slot 1, using index 1 and the second animation view.
				if(fileList != null && fileList.size()>=2){
					releasePlayer();
					viewanim = view.findViewById(R.id.id_recorder_anim2);
					viewanim.setBackgroundResource(R.drawable.play);
					//设置播放的动画
		            AnimationDrawable animation = (AnimationDrawable) viewanim.getBackground();
		            //播放动画
		            animation.start();
					
					mPlayer = new MediaPlayer();
					mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							viewanim.setBackgroundResource(R.drawable.adj);
							mp.release();
							if (mPlayer == mp) {
								mPlayer = null;
							}
						}
					});
					try {
						//设置播放的文件
						mPlayer.setDataSource(fileList.get(1).getAbsolutePath());
						mPlayer.prepare();
						mPlayer.start();
					} catch (IOException e) {
						viewanim.setBackgroundResource(R.drawable.adj);
						releasePlayer();
						Log.e(LOG_TAG, "播放失败");
			        }
				}
				
			}
		});
		
		record_text3 = (FrameLayout) view.findViewById(R.id.record_text3);
		record_text3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same flow as slot 1, using index 2 and the third animation view.
				if(fileList != null && fileList.size()>=3){
					releasePlayer();
					viewanim = view.findViewById(R.id.id_recorder_anim3);
					viewanim.setBackgroundResource(R.drawable.play);
					//设置播放的动画
		            AnimationDrawable animation = (AnimationDrawable) viewanim.getBackground();
		            //播放动画
		            animation.start();
					
					mPlayer = new MediaPlayer();
					mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							viewanim.setBackgroundResource(R.drawable.adj);
							mp.release();
							if (mPlayer == mp) {
								mPlayer = null;
							}
						}
					});
					try {
						//设置播放的文件
						mPlayer.setDataSource(fileList.get(2).getAbsolutePath());
						mPlayer.prepare();
						mPlayer.start();
					} catch (IOException e) {
						viewanim.setBackgroundResource(R.drawable.adj);
						releasePlayer();
						Log.e(LOG_TAG, "播放失败");
			        }
				}
				
			}
		});
		
		File recordDir = new File(sdcardPath);
		// The folder is created before the first read, so a fresh install lists an empty directory
		// and the slots stay idle.
		recordDir.mkdirs();
		readRecordFile(recordDir);
		addView(view);
	}
	
	/**
	 * Lists the folder, sorts it newest first and writes the first three names as dates. Labels
	 * with no file keep their earlier text.
	 */
	private void readRecordFile(File realFile){
		fileList = new ArrayList<File>();  
		File[] files= realFile.listFiles(); 
		// listFiles returns null when the folder is missing or unreadable. The loop then adds
		// nothing.
		for(int i = 0;files != null && i < files.length; i++){
			fileList.add(files[i]);
		}
		//按文件最新修改时间倒序排列
		Collections.sort(fileList, new Comparator<File>()
		{
		    // Returns -1 when arg0 was modified later, which puts newer files first.
		    public int compare(File arg0, File arg1) 
		    {
		    	if(arg0.lastModified()>arg1.lastModified()){
		    		return -1;
		    	}else{
		    		return 1;
		    	}
		    }
		});
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// The date shown comes from the number in the file name, not from lastModified. A name
			// like 1700000000000.3gp becomes that instant, formatted in local time.
			if(fileList.size()>=1){
				String fileNameNoEx = FileUtil.getFileNameNoEx(fileList.get(0).getName());
				if(fileNameNoEx != null && !"".equals(fileNameNoEx)){
					long fileLastModified = Long.parseLong(fileNameNoEx);
					recorder_date1.setText(formatter.format(new Date(fileLastModified)));
				}
			}
			if(fileList.size()>=2){
				String fileNameNoEx = FileUtil.getFileNameNoEx(fileList.get(1).getName());
				if(fileNameNoEx != null && !"".equals(fileNameNoEx)){
					long fileLastModified = Long.parseLong(fileNameNoEx);
					recorder_date2.setText(formatter.format(new Date(fileLastModified)));
				}
			}
			if(fileList.size()>=3){
				String fileNameNoEx = FileUtil.getFileNameNoEx(fileList.get(2).getName());
				if(fileNameNoEx != null && !"".equals(fileNameNoEx)){
					long fileLastModified = Long.parseLong(fileNameNoEx);
					recorder_date3.setText(formatter.format(new Date(fileLastModified)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Does nothing when no player exists. Otherwise it frees the player and shows the idle image
	 * on the slot it was using.
	 */
	private void releasePlayer() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
			viewanim.setBackgroundResource(R.drawable.adj);
		}
	}

	/**
	 * Only the main title is set from the activity label. No icon is changed here.
	 */
	public void setTitleAndIcon(ResolveInfo info, PackageManager pm) {
		textView_main.setText(info.activityInfo.loadLabel(pm));
	}

	public void clearTitleAndIcon() {
		// Puts the fixed string resource back as the title.
		textView_main.setText(R.string.news);
	}

	/**
	 * All five views get the same color. themeIndex must be a valid index into Utils.themeColorId.
	 */
	public void changeThemeColor(int themeIndex, Resources res) {
		minimize_left.setBackgroundColor(res.getColor(Utils.themeColorId[themeIndex]));
		minimize_right.setBackgroundColor(res.getColor(Utils.themeColorId[themeIndex]));
		textView_left.setTextColor(res.getColor(Utils.themeColorId[themeIndex]));
		textView_main.setTextColor(res.getColor(Utils.themeColorId[themeIndex]));
		textView_right.setTextColor(res.getColor(Utils.themeColorId[themeIndex]));
	}

	/**
	 * Shows only the left panel and records state 1.
	 */
	@Override
	public void setLeftVisibility() {
		iv1.setVisibility(View.VISIBLE);
		iv2.setVisibility(View.GONE);
		iv3.setVisibility(View.GONE);
		state = 1;
	}

	/**
	 * Shows only the right panel and records state 2.
	 */
	@Override
	public void setRightVisibility() {
		iv1.setVisibility(View.GONE);
		iv2.setVisibility(View.GONE);
		iv3.setVisibility(View.VISIBLE);
		state = 2;
	}

	/**
	 * Shows only the main panel and records state 3.
	 */
	@Override
	public void setMainVisibility() {
		iv1.setVisibility(View.GONE);
		iv2.setVisibility(View.VISIBLE);
		iv3.setVisibility(View.GONE);
		state = 3;
	}

	@Override
	public void setBorderVisible(boolean isVisible) {
		if (isVisible) {
			ivBorder.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the border's space in the layout, so hiding it does not shift the
			// other views.
			ivBorder.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public int getState() {
		return state;
	}

	@Override
	public int getDragViewId() {
		// Returns the constant 10 for every instance of this tile.
		return 10;
	}
	
}
