/*
 * Builds a draggable news tile whose main panel opens either the news app chosen by the current
 * user or the launcher's NewsActivity. Both main-panel handlers read the user's first AppBean row
 * from WeekDatabaseHelp and treat its news field as a package name. A long press clears that field
 * after a confirmation dialog, or opens SelectNewsActivity when the field is empty.
 * setTitleAndIcon and clearTitleAndIcon switch the main label between the chosen app's name and
 * the default news string, and the three visibility setters record codes 1, 2 and 3 for getState.
 */
package com.example.mjlauncher.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mjlauncher.MainActivity;
import com.example.mjlauncher.SelectNewsActivity;
import com.example.mjlauncher.R;
import com.example.mjlauncher.Utils;
import com.example.mjlauncher.sql.AppBean;
import com.example.mjlauncher.sql.WeekDatabaseHelp;
import com.zalnevio.jmglauncher.activity.NewsActivity;

import java.util.ArrayList;

/**
 * 新闻拖动view
 */
public class DragViewNews extends DragView {
	private MainActivity mMainActivity;
	RelativeLayout iv1, iv2, iv3;
	ImageView ivBorder,minimize_left, minimize_right;
	TextView textView_left, textView_main,textView_right;
	/**
	 * 0 until a visibility setter runs, then 1, 2 or 3.
	 */
	private int state;
	
	public DragViewNews(final MainActivity mainActivity) {
		super(mainActivity);
		mMainActivity = mainActivity;
		View view = mainActivity.getmInflater().inflate(R.layout.item_layout_news, null);
		iv1 = (RelativeLayout) view.findViewById(R.id.relativeLayout_left);
		iv2 = (RelativeLayout) view.findViewById(R.id.relativeLayout_main);
		iv3 = (RelativeLayout) view.findViewById(R.id.relativeLayout_right);
		ivBorder = (ImageView) view.findViewById(R.id.imageView_border);
		minimize_left = (ImageView) view.findViewById(R.id.minimize_left);
		minimize_right = (ImageView) view.findViewById(R.id.minimize_right);
		textView_left = (TextView) view.findViewById(R.id.textView_left);
		textView_main = (TextView) view.findViewById(R.id.textView_main);
		textView_right = (TextView) view.findViewById(R.id.textView_right);
		
		iv1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The left panel passes true and the right panel passes false to the shared Utils
				// handler.
				Utils.setViewOnClickLayout(DragViewNews.this, mainActivity, true);
			}
		});
		
		iv3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.setViewOnClickLayout(DragViewNews.this, mainActivity, false);
			}
		});
		
		iv2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Only the first AppBean row counts; an empty list leaves curPackageName null.
					ArrayList<AppBean> appBeans=WeekDatabaseHelp.selectAppfByUserId(WeekDatabaseHelp.createDatabase(mainActivity),Utils.getUserId(mainActivity));
					String curPackageName=null;
					if (appBeans.size()>0) {
						curPackageName=appBeans.get(0).getNews();
					}
					// A null or empty package name means no news app is chosen, so the launcher's
					// own news opens; a long press then picks an app (request code 3).
					if (!TextUtils.isEmpty(curPackageName)) {
						Utils.runApp(curPackageName,mMainActivity);
					} else {
						Utils.runAppByIntent(null, new Intent(mMainActivity, NewsActivity.class), -1, mMainActivity);
		            }
				} catch (Exception e) {
					// A failure while reading the row or launching the app is printed, and the tap
					// has no other effect.
					e.printStackTrace();
				}
               
			}
		});
		
		// Long press offers to remove the chosen news app; with none chosen it opens the news app
		// picker.
		iv2.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				ArrayList<AppBean> appBeans=WeekDatabaseHelp.selectAppfByUserId(WeekDatabaseHelp.createDatabase(mainActivity),Utils.getUserId(mainActivity));
				String curPackageName=null;
				if (appBeans.size()>0) {
					curPackageName=appBeans.get(0).getNews();
				}
                if (!TextUtils.isEmpty(curPackageName)) {
                	AlertDialog.Builder builder = new AlertDialog.Builder(mMainActivity);
                    builder.setMessage(
                    		getResources().getString(R.string.add_apps_move_text)
                    ).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        	// Reloads the row when OK is pressed instead of reusing appBeans, so
                        	// the update writes the row as it stands at confirmation time.
                        	ArrayList<AppBean> tempbeans=WeekDatabaseHelp.selectAppfByUserId(WeekDatabaseHelp.createDatabase(mainActivity),Utils.getUserId(mainActivity));
                        	if(tempbeans.size()>0){
                        		AppBean   appBean=tempbeans.get(0);
                        		// An empty string makes TextUtils.isEmpty true on later taps, so
                        		// the main panel then opens NewsActivity and a long press opens
                        		// the picker.
                        		appBean.setNews("");
                        		WeekDatabaseHelp.updateAppInfo(WeekDatabaseHelp.createDatabase(mainActivity), appBean);
                        	}
                        	// Runs even when no row was found, so the label always returns to the
                        	// default news string.
                        	clearTitleAndIcon();
                        }
                    }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                		public void onClick(DialogInterface dialog, int id) {
                			dialog.cancel();
                		}
                	});
                    AlertDialog alertDialog=builder.create();
                	alertDialog.show();
    		} else {
					Utils.runAppByIntent(mMainActivity, new Intent(mMainActivity, SelectNewsActivity.class), 3, mMainActivity);
				}
				// Returning true consumes the long press, so the click listener does not also
				// fire.
				return true;
			}
		});
		
		addView(view);
	}
	
	public void setTitleAndIcon(ResolveInfo app, PackageManager pm) {
		// Only the label is set, loaded from the activity's info through the PackageManager;
		// app.activityInfo must be non-null.
		textView_main.setText(app.activityInfo.loadLabel(pm));
	}
	
	public void clearTitleAndIcon() {
		textView_main.setText(R.string.news);
    }

	public void changeThemeColor(int pos, Resources resources) {
		// pos must be a valid index into Utils.themeColorId. The same color tints both minimize
		// backgrounds and all three labels.
		minimize_left.setBackgroundColor(resources.getColor(Utils.themeColorId[pos]));
		minimize_right.setBackgroundColor(resources.getColor(Utils.themeColorId[pos]));
		textView_left.setTextColor(resources.getColor(Utils.themeColorId[pos]));
		textView_main.setTextColor(resources.getColor(Utils.themeColorId[pos]));
		textView_right.setTextColor(resources.getColor(Utils.themeColorId[pos]));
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
		// Exactly one panel stays VISIBLE; the other two are GONE, so they take no space.
		iv1.setVisibility(View.GONE);
		iv2.setVisibility(View.GONE);
		iv3.setVisibility(View.VISIBLE);
		state = 2;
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
			// INVISIBLE keeps the border's space, so hiding it doesn't move the panels.
			ivBorder.setVisibility(View.INVISIBLE);
		}
		
	}

	@Override
	public int getState() {
		return this.state;
	}

	@Override
	public int getDragViewId() {
		return 1;
	}
}
