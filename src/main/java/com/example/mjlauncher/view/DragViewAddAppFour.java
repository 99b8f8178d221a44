/*
 * A launcher tile tied to the getApp4 slot of the current user's stored app row; it shows either
 * that app or an "add" placeholder, in a left, main or right pane. Tapping the main pane launches
 * the stored app, or opens AppManageActivity with the "addapps" extra when the slot is empty or no
 * row exists. Long-pressing a filled slot asks for confirmation, blanks the slot in the database
 * and resets the tile. setTitleAndIcon and clearTitleAndIcon fill or reset all three panes
 * together, and setLeftVisibility and setMainVisibility choose the visible pane and record it in
 * state.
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

import com.example.mjlauncher.AppManageActivity;
import com.example.mjlauncher.MainActivity;
import com.example.mjlauncher.R;
import com.example.mjlauncher.Utils;
import com.example.mjlauncher.sql.AppBean;
import com.example.mjlauncher.sql.WeekDatabaseHelp;

import java.util.ArrayList;

public class DragViewAddAppFour extends DragView {
	private MainActivity mMainActivity;

	RelativeLayout leftLayout;
	ImageView ivBorder;
	RelativeLayout mainLayout;
	RelativeLayout rightLayout;
	ImageView imageView_main;
	ImageView imageView_left;
	ImageView imageView_right;
	TextView textView_main;
	TextView textView_left;
	TextView textView_right;
	ImageView minimize_left;
	ImageView minimize_right;
	
	/**
	 * Stays 0 until setLeftVisibility stores 1 or setMainVisibility stores 3; getState reports
	 * whichever was set last.
	 */
	private int state;
	
	public DragViewAddAppFour(final MainActivity mainActivity) {
		super(mainActivity);
		mMainActivity = mainActivity;
		// The layout is inflated with a null parent, so its root layout params are not applied,
		// and it is attached only by the addView call at the end of the constructor.
		View inflate = mainActivity.getmInflater().inflate(
				R.layout.item_layout_addapp1, null);
		leftLayout = (RelativeLayout) inflate.findViewById(R.id.relativeLayout_left);
		mainLayout = (RelativeLayout) inflate.findViewById(R.id.relativeLayout_main);
		rightLayout = (RelativeLayout)inflate.findViewById(R.id.relativeLayout_right);
		
		ivBorder = (ImageView) inflate.findViewById(R.id.imageView_border);
		 
		textView_left = (TextView) inflate.findViewById(R.id.textView_left);
		textView_right =(TextView)inflate.findViewById(R.id.textView_right);
		textView_main = (TextView)inflate.findViewById(R.id.textView_main);
		
		imageView_main = (ImageView) inflate.findViewById(R.id.imageView_main);
		imageView_left = (ImageView)inflate.findViewById(R.id.imageView_left);
		imageView_right = (ImageView)inflate.findViewById(R.id.imageView_right);
		
		minimize_left=(ImageView)inflate.findViewById(R.id.minimize_left);
		minimize_right=(ImageView)inflate.findViewById(R.id.minimize_right);
		// The left and right panes both hand off to Utils.setViewOnClickLayout and differ only in
		// the flag, which is true for left and false for right.
		leftLayout.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				Utils.setViewOnClickLayout(DragViewAddAppFour.this,mainActivity, true);
			}
		});
		rightLayout.setOnClickListener(new OnClickListener() {

            public void onClick(View arg0) {
                
                Utils.setViewOnClickLayout(DragViewAddAppFour.this,mainActivity, false);
            }
        });
		mainLayout.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				try {
					Intent intent = new Intent(mMainActivity, AppManageActivity.class);
					
					// The row is read again on every tap, so a slot blanked by the long-press
					// below takes effect on the next tap. Only the first row in the list is used.
					ArrayList <AppBean>appBeanList=WeekDatabaseHelp.selectAppfByUserId(WeekDatabaseHelp.createDatabase(mainActivity), Utils.getUserId(mainActivity));
					String appName =null;
					if(appBeanList.size()>0){
						appName=appBeanList.get(0).getApp4();
					}
					// Prints the slot value, which is null when the user has no row.
					System.out.println("appName======"+appName);
					// TextUtils.isEmpty treats null and "" alike, so a missing row and a cleared
					// slot both take the else branch.
					if(!TextUtils.isEmpty(appName)){
						Utils.runApp(appName, mMainActivity);
					}else{
						intent.putExtra("addapps", true);
						// The number passed differs per tile: 1 in DragViewAddAppOne, 4 in
						// DragViewAddAppThree and 5 here.
						Utils.runAppByIntent(mMainActivity, intent, 5, null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		mainLayout.setOnLongClickListener(new OnLongClickListener() {

			public boolean onLongClick(View v) {
				ArrayList <AppBean>appBeanList=WeekDatabaseHelp.selectAppfByUserId(WeekDatabaseHelp.createDatabase(mainActivity), Utils.getUserId(mainActivity));
				String appName =null;
				if(appBeanList.size()>0){
					appName=appBeanList.get(0).getApp4();
				}
				if(!TextUtils.isEmpty(appName)){
				AlertDialog.Builder builder = new AlertDialog.Builder(mMainActivity);
				builder.setMessage(getResources().getString(R.string.add_apps_move_text)).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
					    //将该app对应的db 4middle置空；
                         ArrayList <AppBean>appBeanList=WeekDatabaseHelp.selectAppfByUserId(WeekDatabaseHelp.createDatabase(mainActivity), Utils.getUserId(mainActivity));
                         // The list is queried again when OK is pressed instead of reusing the
                         // long-press result, so the update applies to the row as it is now. With
                         // no row, nothing is written but the tile is still reset.
                         if(appBeanList.size()>0){
                             //更新PkgName
                             AppBean appBean=appBeanList.get(0);
                             // Storing "" makes the main-pane click see an empty slot, so the next
                             // tap opens AppManageActivity.
                             appBean.setApp4("");
                             WeekDatabaseHelp.updateAppInfo(WeekDatabaseHelp.createDatabase(mainActivity), appBean);
                         }
					    
					    // clearTitleAndIcon ends by making the tile INVISIBLE, so the
					    // setVisibility(VISIBLE) that follows is what keeps the placeholder on
					    // screen. Swapping the two lines would hide the tile.
					    clearTitleAndIcon();
					    setVisibility(View.VISIBLE);
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				AlertDialog dialog = builder.create();
				// The listener is attached before show(), so it runs once the dialog is on screen.
				dialog.setOnShowListener(new DialogInterface.OnShowListener() {
					
					public void onShow(DialogInterface arg0) {
						System.out.println("---------onShow------------");
						Utils.hideNavigationBar(mMainActivity);
					}
				});
				dialog.show();
				}
				// Returning true consumes the long-press even when no dialog is shown, so Android
				// does not also deliver the click that would launch the app or open the manager.
				return true;
			}
		});
		
		addView(inflate);
	}
	/**
	 * similarColor indexes Utils.themeColorId directly, and a value outside that array throws
	 * ArrayIndexOutOfBoundsException. The two minimize views take the colour as background and the
	 * three labels as text colour. The icons are not recoloured.
	 */
	public void changeThemeColor(int similarColor, Resources resources){
        minimize_left.setBackgroundColor(resources.getColor(Utils.themeColorId[similarColor]));
        minimize_right.setBackgroundColor(resources.getColor(Utils.themeColorId[similarColor]));
        
        textView_left.setTextColor(resources.getColor(Utils.themeColorId[similarColor]));
        textView_main.setTextColor(resources.getColor(Utils.themeColorId[similarColor]));
        textView_right.setTextColor(resources.getColor(Utils.themeColorId[similarColor]));
    }

	/**
	 * The icon and the label are each loaded three times, once per pane, so every pane shows the
	 * same app. The tile is then made visible, which undoes the INVISIBLE left by
	 * clearTitleAndIcon.
	 */
	public void setTitleAndIcon(ResolveInfo pkgAppsList, PackageManager packageManager) {
	    imageView_main.setImageDrawable(pkgAppsList.loadIcon(packageManager));
	    imageView_left.setImageDrawable(pkgAppsList.loadIcon(packageManager));
	    imageView_right.setImageDrawable(pkgAppsList.loadIcon(packageManager));
        
		textView_left.setText(pkgAppsList.activityInfo.loadLabel(packageManager));
		textView_right.setText(pkgAppsList.activityInfo.loadLabel(packageManager));
		textView_main.setText(pkgAppsList.activityInfo.loadLabel(packageManager));
		
		setVisibility(View.VISIBLE);
	}
	
	/**
	 * Only the views are reset and the database is untouched. The tile is left INVISIBLE, so a
	 * caller that wants the placeholder shown must make it visible afterwards.
	 */
	public void clearTitleAndIcon() {
        imageView_main.setImageResource(R.drawable.ic_add_1);
        imageView_left.setImageResource(R.drawable.minimize_addapp);
        imageView_right.setImageResource(R.drawable.minimize_addapp);
        
        textView_left.setText(R.string.add_apps);
        textView_right.setText(R.string.add_apps);
        textView_main.setText(R.string.add_apps);
        
        setVisibility(View.INVISIBLE);
    }
	
	/**
	 * Shows only the left pane and records 1.
	 */
	@Override
	public void setLeftVisibility() {
		leftLayout.setVisibility(VISIBLE);
		mainLayout.setVisibility(GONE);
		rightLayout.setVisibility(GONE);
		state = 1;
	}

	@Override
	public void setRightVisibility() {
		
	}
	
	/**
	 * Shows only the main pane and records 3. No method in this class stores 2.
	 */
	@Override
	public void setMainVisibility() {
		leftLayout.setVisibility(GONE);
		mainLayout.setVisibility(VISIBLE);
		rightLayout.setVisibility(GONE);
		state = 3;
	}
	
	/**
	 * Hiding uses INVISIBLE rather than GONE, so the border keeps its space and toggling it does
	 * not change the layout.
	 */
	@Override
	public void setBorderVisible(boolean visible) {
		if (visible) {
			ivBorder.setVisibility(View.VISIBLE);
		} else {
			ivBorder.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public int getState() {
		return state;
	}

    /**
     * A fixed value for this class; the sibling tiles DragViewAddAppOne and DragViewAddAppThree
     * return 4 and 6.
     */
    @Override
    public int getDragViewId() {
        return 7;
    }
}
