/*
 * Builds a draggable music tile that drives playback in two ways. The play/pause, next and
 * previous buttons send media key events through AudioManager to the system's current media
 * session. The mode button cycles a repeat mode held in this view and forwards it to SoundService
 * once that service is bound. The constructor inflates item_layout_music, registers this view as
 * the click listener for the buttons, binds SoundService and hooks a ControlPanel to AudioPlayer
 * play events. setRightVisibility clears the widgetView6 preference and saves a fixed position
 * under id 6 through resetView.
 */
package com.example.mjlauncher.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mjlauncher.MainActivity;
import com.example.mjlauncher.MyApplication;
import com.example.mjlauncher.R;
import com.example.mjlauncher.Utils;
import com.example.mjlauncher.activity.MediaActivity;
import com.example.mjlauncher.services.SoundService;
import com.example.mjlauncher.sql.Location;
import com.example.mjlauncher.sql.Song;
import com.example.mjlauncher.sql.WeekDatabaseHelp;
import com.example.mjlauncher.utils.CustomCallBack;
import com.example.mjlauncher.utils.SPUtil;
import com.example.mjlauncher.wifi.CustomDialogList;

import java.util.ArrayList;

import me.wcy.music.executor.ControlPanel;
import me.wcy.music.service.AudioPlayer;

/**
 * Implementing OnClickListener here lets one onClick, switching on view id, serve every button
 * registered in the constructor.
 */
public class DragViewMusic extends DragView implements android.view.View.OnClickListener {
	private MainActivity mMainActivity;
	RelativeLayout iv1, iv2, iv3,relativeLayout_main;
	LinearLayout fmPlayDeleteLinearLayout,fmPlayModeLinearLayout,
				 fmPlayPreviousImageViewLinearLayout,fmPlayImageViewLinearLayout,
				 fmPlayNextImageViewLinearLayout,fmListLinearLayout;
	ImageView ivBorder,minimize_left, minimize_right;
	ImageView fmPlayModeImageView,fmPlayNextImageView,fmList;
	ProgressBar fmProgressBar;
	private int currentProgress,currentTimeSec;
	double progress_step;
	TextView textView_left, textView_main,textView_right;
	/**
	 * Panel code from the last visibility setter: 1 for left and 3 for main. It is 0 before either
	 * setter runs.
	 */
	private int state;
	private AudioManager audioManager;
	private CustomCallBack callback;
	public ServiceConnection conn;
	private CustomDialogList dialogList;
	private Handler handler;
	private boolean isBinded;
    private ArrayList<Song> musicItems=new ArrayList<Song>();
    public boolean isPlaying = false;
    private int currentPlayIndex = -1;
    private boolean isNeedScannerFile=false;
    /**
     * Null until onServiceConnected delivers a SoundBinder, and null again after disconnection.
     * The mode handler checks it before use.
     */
    private SoundService soundService;
    Intent soundIntent;
    private ControlPanel controlPanel;
    
    /**
     * Repeat modes in cycle order; the mode handler relies on them being 1, 2 and 3 with no gaps.
     */
    public static final int MODE_ORDER = 1;
    public static final int MODE_RANDOM = 2;
    public static final int MODE_REPEAT = 3;
    /**
     * Held only in this view and starting at MODE_ORDER. It is never read back from SoundService.
     */
    private int currentRepeatMode = MODE_ORDER;
    /**
     * Replaced by changeThemeColor with the resolved theme color; the initial 5 is only a
     * placeholder int.
     */
    int textColor=5;
    
    public DragViewMusic(MainActivity mainActivity) {
		super(mainActivity);
		mMainActivity = mainActivity;
		View view = mainActivity.getmInflater().inflate(R.layout.item_layout_music, null);
		iv1 = (RelativeLayout) view.findViewById(R.id.relativeLayout_left);
		iv2 = (RelativeLayout) view.findViewById(R.id.relativeLayout_main);
		iv3 = (RelativeLayout) view.findViewById(R.id.relativeLayout_right);
		fmPlayPreviousImageViewLinearLayout=(LinearLayout)view.findViewById(R.id.fmPlayPreviousImageViewLinearLayout);
		fmPlayPreviousImageViewLinearLayout.setOnClickListener(this);
		
		fmPlayImageViewLinearLayout=(LinearLayout)view.findViewById(R.id.fmPlayImageViewLinearLayout);
		fmPlayImageViewLinearLayout.setOnClickListener(this);
		
		fmPlayNextImageViewLinearLayout=(LinearLayout)view.findViewById(R.id.fmPlayNextImageViewLinearLayout);
		fmPlayNextImageViewLinearLayout.setOnClickListener(this);

		fmPlayModeLinearLayout=(LinearLayout)view.findViewById(R.id.fmPlayModeLinearLayout);
		fmPlayModeLinearLayout.setOnClickListener(this);
		fmPlayModeImageView=(ImageView)view.findViewById(R.id.fmPlayModeImageView);
		// The mode button reaches the player through the bound SoundService.
		soundIntent = new Intent(mMainActivity, SoundService.class);
		conn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// A binder that isn't a SoundBinder leaves soundService null, so mode changes then
				// stay local to this view.
				soundService = service instanceof SoundService.SoundBinder ? ((SoundService.SoundBinder) service).getService() : null;
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				soundService = null;
			}
		};
		// BIND_AUTO_CREATE starts the service if needed, and isBinded records whether the bind
		// request was accepted. Connection callbacks arrive later on the main thread, so
		// soundService is still null when this constructor returns.
		isBinded = mMainActivity.bindService(soundIntent, conn, Context.BIND_AUTO_CREATE);
		
		audioManager=(AudioManager) mMainActivity.getSystemService(Context.AUDIO_SERVICE);
        
		ivBorder = (ImageView) view.findViewById(R.id.imageView_border);

		fmListLinearLayout=(LinearLayout)view.findViewById(R.id.fmListLinearLayout);
		fmListLinearLayout.setOnClickListener(this);
		
		controlPanel = new ControlPanel(view);
		// Registers the ControlPanel built on this layout with the shared AudioPlayer instance, so
		// it receives that player's play events.
		AudioPlayer.get().addOnPlayEventListener(controlPanel);
		
		
		addView(view);
		minimize_left = (ImageView) view.findViewById(R.id.minimize_left);
		minimize_right = (ImageView) view.findViewById(R.id.minimize_right);
		textView_left = (TextView) view.findViewById(R.id.textView_left);
		textView_main = (TextView) view.findViewById(R.id.textView_main);
		textView_right = (TextView) view.findViewById(R.id.textView_right);
	}

	//初始化播放模式
	public void initPlayMode(){
	    // Delegates to ControlPanel and swallows any exception, so a failure there only prints a
	    // stack trace.
	    try {
	        System.out.println("-------initPlayMode-------");
            if(controlPanel!=null){
                controlPanel.initPlayMode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	public void changeThemeColor(int pos, Resources resources) {
		minimize_left.setBackgroundColor(resources.getColor(Utils.themeColorId[pos]));
		minimize_right.setBackgroundColor(resources.getColor(Utils.themeColorId[pos]));
		// The color is kept in textColor as well as applied. pos must be a valid index into
		// Utils.themeColorId.
		textColor= resources.getColor(Utils.themeColorId[pos]);
		textView_left.setTextColor(textColor);
		textView_main.setTextColor(textColor);
		textView_right.setTextColor(textColor);
	}

	@Override
	public void setLeftVisibility() {
		iv1.setVisibility(View.VISIBLE);
		iv2.setVisibility(View.GONE);
		iv3.setVisibility(View.GONE);
		state = 1;
	}

	//不显示部件
    @Override
    public void setRightVisibility() {
        SPUtil.put(mMainActivity, "widgetView6", false);
        // Fixed positions chosen by screen width: below 1920 gives (1062, 130), otherwise (685,
        // 360). Because isAdd is false, only the stored location is written.
        int x = 0, y = 0;
        if (MyApplication.screenWidth < 1920) {
            x = 1062;
            y= 260/2;
        } else {
            x = 685;
            y = (int) ((720 / 2) * 1);
        }
        resetView(x, y,false);
    }
	
	/**
	 * Writes (x, y) as this tile's Location for the current user, under the id from
	 * getDragViewId().
	 */
	public void resetView(int x, int y,boolean isAdd) {
		SQLiteDatabase db = WeekDatabaseHelp.createDatabase(mMainActivity);
		Location location = new Location();
		location.setId(getDragViewId());
		location.setX(x);
		location.setY(y);
		location.setUserId(Utils.getUserId(mMainActivity));
		WeekDatabaseHelp.updateLocationByUserIdAndId(db, location);
		if(isAdd){
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = x;
			layoutParams.topMargin = y;
		}
	}
	
	@Override
	public void setMainVisibility() {
		iv1.setVisibility(View.GONE);
		iv2.setVisibility(View.VISIBLE);
		iv3.setVisibility(View.GONE);
		state = 3;
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		// The list button and the main panel share this case; both open MediaActivity through
		// Utils.runAppByIntent with request code -1.
		case R.id.fmListLinearLayout:
		case R.id.relativeLayout_main:
		    Utils.runAppByIntent(mMainActivity, new Intent(mMainActivity, MediaActivity.class), -1, mMainActivity);
			break;
		//播放暂停
		case R.id.fmPlayImageViewLinearLayout:
			playMusicLocal();
			break;
		//循环模式
		case R.id.fmPlayModeLinearLayout:
			// The pre-increment cycles 1, 2, 3, 1: from MODE_REPEAT (3) the value becomes 4 and
			// wraps back to MODE_ORDER.
			if (++currentRepeatMode == 4)
                currentRepeatMode = 1;
            
            if (currentRepeatMode == MODE_ORDER) {
            	fmPlayModeImageView.setImageResource(R.drawable.mode_order_nor);
            } else if (currentRepeatMode == MODE_RANDOM) {
            	fmPlayModeImageView.setImageResource(R.drawable.mode_random_nor);
            } else if (currentRepeatMode == MODE_REPEAT) {
            	fmPlayModeImageView.setImageResource(R.drawable.mode_single_nor);
            }
            // The icon is updated even when the service isn't bound; only the forwarding is
            // skipped.
            if (soundService != null) {
                soundService.changeMode(currentRepeatMode);
            }
			break;
		//下一首
		case R.id.fmPlayNextImageViewLinearLayout:
			nextMusicLocal();
			break;
		//上一首
		case R.id.fmPlayPreviousImageViewLinearLayout:
			lastMusic();
			break;
		default:
			break;
		}
	}
	
	//播放暂停歌曲
	public void playMusicLocal(){
	    // Each branch dispatches a KEYCODE_MEDIA_PLAY_PAUSE down event and then an up event. The
	    // receiving session decides whether that means play or pause. isMusicActive only selects
	    // the branch.
	    if(audioManager.isMusicActive()){
            // SDK_INT above 27 means API level 28 or later.
            if(Build.VERSION.SDK_INT > 27){
                KeyEvent key_down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
                KeyEvent key_up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
                audioManager.dispatchMediaKeyEvent(key_down);
                audioManager.dispatchMediaKeyEvent(key_up);
            }else{
                KeyEvent key_down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
                KeyEvent key_up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
                audioManager.dispatchMediaKeyEvent(key_down);
                audioManager.dispatchMediaKeyEvent(key_up);
                audioManager.dispatchMediaKeyEvent(key_up);
            }
        }else{
            KeyEvent key_down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
            KeyEvent key_up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
            audioManager.dispatchMediaKeyEvent(key_down);
            audioManager.dispatchMediaKeyEvent(key_up);
        }
    }

    //下一首歌曲
	public void nextMusicLocal(){
	    // A press is sent as a down/up pair so the receiver sees one complete key press rather
	    // than a held key.
	    KeyEvent key_down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT);
        KeyEvent key_up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT);
        audioManager.dispatchMediaKeyEvent(key_down);
        audioManager.dispatchMediaKeyEvent(key_up);
    }

    //上一首歌曲
	public void lastMusic(){
        // Same down/up pattern as the next button, with KEYCODE_MEDIA_PREVIOUS.
        KeyEvent key_down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        KeyEvent key_up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        audioManager.dispatchMediaKeyEvent(key_down);
        audioManager.dispatchMediaKeyEvent(key_up); 
    }  
	
	@Override
	public void setBorderVisible(boolean isShow) {
		if (isShow) {
			ivBorder.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the border's space, so toggling it leaves the
			// layout in place.
			ivBorder.setVisibility(View.INVISIBLE);
		}
		
	}

	@Override
	public int getState() {
		return this.state;
	}
	
	@Override
	public int getDragViewId() {
		// Fixed id that resetView stores as this tile's Location id.
		return 6;
	}
}
