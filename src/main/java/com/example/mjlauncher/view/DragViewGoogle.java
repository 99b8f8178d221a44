/*
 * Builds a draggable Google search tile for MainActivity. The constructor inflates
 * item_layout_google, wires the left and right panels to Utils.setViewOnClickLayout and the search
 * and mic areas to Google app launches, then adds the inflated tree as this view's child. The left
 * and main visibility setters show one of the three panels and record a code that getState
 * reports. setRightVisibility instead clears the widgetView5 preference and calls resetView, which
 * saves the tile's position for the current user under id 8 and detaches MainActivity's
 * linearLayout_google.
 */
package com.example.mjlauncher.view;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mjlauncher.MainActivity;
import com.example.mjlauncher.MyApplication;
import com.example.mjlauncher.R;
import com.example.mjlauncher.Utils;
import com.example.mjlauncher.sql.Location;
import com.example.mjlauncher.sql.WeekDatabaseHelp;
import com.example.mjlauncher.utils.SPUtil;

public class DragViewGoogle extends DragView {
	private MainActivity mMainActivity;
	RelativeLayout iv1, iv2, iv3;
	ImageView ivBorder, minimize_left, minimize_right;
	TextView textView_left, textView_right,textView_main;
	/**
	 * Panel code from the last visibility setter: 1 for left and 3 for main. It stays 0 until one
	 * of them runs.
	 */
	private int state;

	public DragViewGoogle(final MainActivity mainActivity) {
		super(mainActivity);
		mMainActivity = mainActivity;
		View view = mainActivity.getmInflater().inflate(R.layout.item_layout_google, null);
		iv1 = (RelativeLayout) view.findViewById(R.id.relativeLayout_left);
		iv2 = (RelativeLayout) view.findViewById(R.id.relativeLayout_main);
		iv3 = (RelativeLayout) view.findViewById(R.id.relativeLayout_right);
		ivBorder = (ImageView) view.findViewById(R.id.imageView_border);
		minimize_left = (ImageView) view.findViewById(R.id.minimize_left);
		minimize_right = (ImageView) view.findViewById(R.id.minimize_right);
		textView_left = (TextView) view.findViewById(R.id.textView_left);
		textView_right = (TextView) view.findViewById(R.id.textView_right);

		iv1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The left panel passes true and the right panel passes false; that flag is the
				// only difference between the two handlers.
				Utils.setViewOnClickLayout(DragViewGoogle.this, mainActivity, true);
			}
		});

		iv3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.setViewOnClickLayout(DragViewGoogle.this, mainActivity, false);
			}
		});
		
		//打开google搜索
		RelativeLayout google_relativeLayout=(RelativeLayout)view.findViewById(R.id.google_relativeLayout);
		google_relativeLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Utils.runAppClassName("com.google.android.googlequicksearchbox", "com.google.android.googlequicksearchbox.SearchActivity", mainActivity);
			}
		});
		
		//google语音搜索
		LinearLayout google_mic_linearLayout=(LinearLayout)view.findViewById(R.id.google_mic_linearLayout);
		google_mic_linearLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {   
					// Raised before either launch attempt and lowered only when both attempts
					// below throw, so it stays true if the fallback succeeds.
					MainActivity.isStop=true;
		           Intent intent = new Intent();   
		           // The explicit component names the voice search activity directly.
		           // startActivity throws if it can't be resolved, which moves control to the
		           // fallback.
		           ComponentName cn = new ComponentName("com.google.android.googlequicksearchbox", "com.google.android.googlequicksearchbox.VoiceSearchActivity");   
		           
		           intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   
		           intent.setComponent(cn);   
		  
		            mainActivity.startActivity(intent);   
		       } catch (Exception exp) {   
		    	   try {
					Intent i=new Intent(Intent.ACTION_VIEW);
					// setAction replaces the ACTION_VIEW given to the constructor, so the fallback
					// resolves by this voice-search action alone.
					i.setAction("com.google.android.googlequicksearchbox.action.CLASSIC_GSA_VOICE_SEARCH");
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mainActivity.startActivity(i);
				
				} catch (Exception e) {
					MainActivity.isStop=false;
					e.printStackTrace();
				}
		           // The first failure is printed only after the fallback has been tried, whether
		           // or not the fallback worked.
		           exp.printStackTrace();   
		       } 
			}
		});
		
		addView(view);
	}

	public void clearTitleAndIcon() {

	}

	public void changeThemeColor(int pos, Resources resources) {
		// pos must be a valid index into Utils.themeColorId. The resolved color tints both
		// minimize images' backgrounds and the left and right labels.
		minimize_left.setBackgroundColor(resources.getColor(Utils.themeColorId[pos]));
		minimize_right.setBackgroundColor(resources.getColor(Utils.themeColorId[pos]));
		textView_left.setTextColor(resources.getColor(Utils.themeColorId[pos]));
		textView_right.setTextColor(resources.getColor(Utils.themeColorId[pos]));
	}

	public void setTitleAndIcon(ResolveInfo app, PackageManager pm) {

	}

	@Override
	public void setLeftVisibility() {
		iv1.setVisibility(View.VISIBLE);
		iv2.setVisibility(View.GONE);
		iv3.setVisibility(View.GONE);
		state = 1;
	}

	@Override
	public void setRightVisibility() {
		  // Clears the widgetView5 flag and moves the tile to a fixed spot rather than switching
		  // panels, so state keeps its previous value.
		  SPUtil.put(mMainActivity, "widgetView5", false);
          // Screens narrower than 1920 px get x = 440 and others get x = 395, with y = 46 in both;
          // for example, a width of 1280 gives (440, 46). Because isAdd is false, the view is
          // removed and not re-added.
          resetView(MyApplication.screenWidth < 1920 ? 440 : 395, 46,false);
	}
	
	/**
	 * Persists (x, y) for this tile, keyed by the current user id and getDragViewId(), then
	 * optionally re-places MainActivity's linearLayout_google at those coordinates.
	 */
	public void resetView(int x, int y,boolean isAdd) {
        SQLiteDatabase db = WeekDatabaseHelp.createDatabase(mMainActivity);
        Location location = new Location();
        location.setId(getDragViewId());
        location.setX(x);
        location.setY(y);
        location.setUserId(Utils.getUserId(mMainActivity));
        WeekDatabaseHelp.updateLocationByUserIdAndId(db, location);
        // Removing first is required because ViewGroup.addView throws when the child still has a
        // parent. With isAdd false, the view stays detached.
        mMainActivity.relativeLayout.removeView(mMainActivity.linearLayout_google);
        if(isAdd){
            // WRAP_CONTENT params with leftMargin x and topMargin y place the view inside the
            // RelativeLayout; for example, (440, 46) puts its top-left corner 440 px from the left
            // and 46 px from the top.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = x;
            layoutParams.topMargin = y;
            mMainActivity.linearLayout_google.setLayoutParams(layoutParams);
            mMainActivity.relativeLayout.addView(mMainActivity.linearLayout_google);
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
	public void setBorderVisible(boolean isShow) {
		if (isShow) {
			ivBorder.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the border's layout space, unlike GONE, so hiding it doesn't shift
			// the tile's contents.
			ivBorder.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public int getState() {
		return this.state;
	}

	@Override
	public int getDragViewId() {
		// Fixed id of this tile; resetView stores it as the Location id.
		return 8;
	}
}
