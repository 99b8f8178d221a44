/*
 * A draggable floating button bar placed on screen through WindowManager. The constructor inflates
 * float_window_rec. Back and home buttons broadcast a "tpd_send_event" intent carrying the key
 * code, the recents button starts the system UI RecentsActivity, and the volume buttons step the
 * music stream with the volume panel shown. onInterceptTouchEvent lets taps reach the buttons
 * until the finger moves past the touch slop, then takes the gesture. onTouchEvent then moves the
 * window by writing x and y into the shared WindowManager.LayoutParams and calling
 * updateViewLayout. The drag path uses the window manager and params given to the second
 * constructor.
 */
package com.example.mjlauncher.view;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.mjlauncher.MainActivity;
import com.example.mjlauncher.R;
import com.example.mjlauncher.Utils;

import java.util.List;

public class DragViewFW extends LinearLayout{
	private static final String TAG = "DragView";

	/**
	 * mTouchState is REST while taps go to the buttons and SCROLLING once a drag has started.
	 */
	private final static int TOUCH_STATE_REST = 0;
	private final static int TOUCH_STATE_SCROLLING = 1;

	/**
	 * Window position computed in onTouchEvent and read by updateViewPosition. This is not the
	 * local x in onInterceptTouchEvent.
	 */
	private float x;
	private float y;

	private int mTouchState = TOUCH_STATE_REST;
	/**
	 * The system distance in pixels a finger may move before the gesture counts as a drag.
	 */
	private int mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();


	private WindowManager windowManager;
	private WindowManager.LayoutParams windowManagerParams;
	/**
	 * Touch offset inside this view at ACTION_DOWN. It is subtracted so the grabbed point stays
	 * under the finger while dragging.
	 */
	private float mTouchStartX;
	private float mTouchStartY;
    /**
     * Raw screen coordinates of the last touch, used as the start point for the slop check.
     */
    int lastX;
    int lastY;
	
	public DragViewFW(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	

	 public DragViewFW(Context context, WindowManager mWindowManager,
             WindowManager.LayoutParams mWindowManagerParams
) {
			// Chains through the two-argument constructor to the three-argument one with a null
			// AttributeSet.
			this(context, null);
			 View layout = LayoutInflater.from(context).inflate(R.layout.float_window_rec, null);
			 
			 windowManager = mWindowManager;
	         windowManagerParams = mWindowManagerParams;
	         mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	         
	         final AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
	         final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE); 
	         ImageView ivBack = (ImageView)layout.findViewById(R.id.ivFWBack);
	         // One Intent is shared by the back and home buttons. Each click overwrites the
	         // "send_event" extra before broadcasting, so the extra always holds the key just
	         // sent.
	         final Intent intent = new Intent("tpd_send_event");
	         ImageView ivHome = (ImageView)layout.findViewById(R.id.ivFWHome);
	         
	         ivBack.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// getRunningTasks(1) returns at most the top task, and get(0) reads it.
						List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
						ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks.get(0);

						String packageName = runningTaskInfo.topActivity.getPackageName();
						// When the top activity belongs to com.android.launcher3, MainActivity is
						// started first. The back broadcast is sent in both cases.
						if ("com.android.launcher3".equals(packageName)) {
							Intent intent = new Intent(context, MainActivity.class); 
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							Utils.runAppByIntent(null, intent, -1, context);
						} 
						intent.putExtra("send_event", KeyEvent.KEYCODE_BACK);
			            context.sendBroadcast(intent);
					}
				});
	         
	         ivHome.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						intent.putExtra("send_event", KeyEvent.KEYCODE_HOME);
			            context.sendBroadcast(intent);
					}
				});
	         
	         ImageView ivVolumeDown = (ImageView)layout.findViewById(R.id.ivFWVolumeDown);
	         ImageView ivVolumeUp = (ImageView)layout.findViewById(R.id.ivFWVolumeUp);
	       	 ImageView ivRecent = (ImageView)layout.findViewById(R.id.ivFWRecent);
	       	 
	       	ivRecent.setOnClickListener(new OnClickListener() {
	       		 
				
				@Override
				public void onClick(View v) {
		        	Intent intent = new Intent(); 
		        	// The recents screen is started by explicit component, with NEW_TASK because
		        	// it is launched from a Context.
		        	ComponentName cn  = new ComponentName("com.android.systemui",
		        			"com.android.systemui.recents.RecentsActivity");
		        	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		        	intent.setComponent(cn); 
		        	Utils.runAppByIntent(null, intent, -1, context);
				}
			});
	         ivVolumeDown.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Each tap lowers the music stream by one step, and FLAG_SHOW_UI shows the
						// system volume panel.
						audioManager.adjustStreamVolume(
        					AudioManager.STREAM_MUSIC,AudioManager.ADJUST_LOWER,
        					AudioManager.FLAG_SHOW_UI);
					}
				});
	         ivVolumeUp.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						audioManager.adjustStreamVolume(
        					AudioManager.STREAM_MUSIC,AudioManager.ADJUST_RAISE,
        					AudioManager.FLAG_SHOW_UI);
					}
				});
			 addView(layout);
	}


	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		
		
		super.onLayout(changed, l, t, r, b);
	}
	
	
	public DragViewFW(Context context, AttributeSet attrs) {
		this(context,attrs, 0);

	}

    @Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		// Once a drag has started, later moves are taken at once without checking the slop again.
		if (action == MotionEvent.ACTION_MOVE && mTouchState != TOUCH_STATE_REST) {
			return true;
		}

		// Raw coordinates are relative to the screen, so the measurement is not affected by the
		// window moving under the finger.
		final float x = ev.getRawX() ;
		final float y = ev.getRawY() ;
		int dx;
		int dy;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			 lastX = (int) ev.getRawX();
	         lastY = (int) ev.getRawY();
	         mTouchStartX = ev.getX();
	         mTouchStartY = ev.getY();
	         bringToFront();
		break;
		case MotionEvent.ACTION_MOVE:
			dx = (int) Math.abs(x-lastX);
			dy = (int) Math.abs(y-lastY);
			// Example: with a slop of 16 and lastX 100, a move to raw x 120 gives dx 20 > 16, so
			// the state becomes SCROLLING.
			boolean xMoved = dx > mTouchSlop;
			boolean yMoved = dy > mTouchSlop;
			if (xMoved || yMoved ) {
				mTouchState = TOUCH_STATE_SCROLLING;
			}					
			
			break;
			case MotionEvent.ACTION_UP:
				 lastX = (int) ev.getRawX();
		         lastY = (int) ev.getRawY();
		         break;
		}
		// Returning true sends the rest of the gesture to onTouchEvent. While the state is REST,
		// taps pass through to the buttons.
		return mTouchState != TOUCH_STATE_REST;
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: raw (500, 300) gives x 320 and y 275. With a touch start of (40, 10),
		// updateViewPosition then sets the params to (280, 265).
		x = event.getRawX()- 180;
        y = event.getRawY()- 25;  
		switch (event.getAction())   
        {   
        case MotionEvent.ACTION_DOWN:   
        	Log.d(TAG, "onTouchEvent ACTION_DOWN");
        	lastX = (int) event.getRawX();
            lastY = (int) event.getRawY();
            mTouchStartX = event.getX();   
            mTouchStartY = event.getY();   
            break;
        case MotionEvent.ACTION_MOVE:
        	 lastX = (int) event.getRawX();
             lastY = (int) event.getRawY();
            // Moves the window on every ACTION_MOVE, using the x and y just computed above.
            updateViewPosition();
            break;   
       case MotionEvent.ACTION_UP:   
            Log.d(TAG, "onTouchEvent ACTION_UP");
            // Reset so the next gesture again lets taps reach the buttons first.
            mTouchState = TOUCH_STATE_REST;
            break;   
        }   
        // Always returns true so this view keeps receiving the rest of the gesture.
        return true;   
	}

	 /**
	  * Must run after onTouchEvent has set x and y. It writes into the shared params object and
	  * passes it to updateViewLayout.
	  */
	 private void updateViewPosition() {   
	        windowManagerParams.x = (int) (x - mTouchStartX);   
	        windowManagerParams.y = (int) (y - mTouchStartY);   
	        windowManager.updateViewLayout(this, windowManagerParams);   
	};
}
