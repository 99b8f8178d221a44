package com.example.mjlauncher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.mjlauncher.sql.Location;
import com.example.mjlauncher.sql.WeekDatabaseHelp;
import com.example.mjlauncher.view.DragView;
import com.zalnevio.jmglauncher.utils.JMGUtils;

/**
 * The launcher's helpers: the theme colours, weather icons, build properties and launches come
 * from JMGUtils; this adds the current user, the screen metrics and the widget strips.
 */
public class Utils extends JMGUtils {
	private static Utils instance;

	public static synchronized Utils getInstance() {
		if (instance == null) {
			instance = new Utils();
		}
		return instance;
	}

	/** The signed-in user's id, -1 when nobody has signed in. */
	public static int getUserId(Context context) {
		return context.getSharedPreferences("add_apps_name_share", Context.MODE_PRIVATE).getInt(USERSNAME, -1);
	}

	/** Starts for a result when an activity and a request code are given, else as a new task. */
	public static void runAppByIntent(Activity activity, Intent intent, int requestCode, Context context) {
		try {
			if (activity != null && requestCode >= 0) {
				activity.startActivityForResult(intent, requestCode);
			} else {
				runAppByIntent(intent, context != null ? context : activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void runAppByIntent(Intent intent, Context context) {
		try {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void runApp(String packageName, Context context) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			runAppByIntent(intent, context);
		}
	}

	/**
	 * A tap on a widget's edge strip opens it again at that edge of the home screen and stores
	 * the place for the current user.
	 */
	public static void setViewOnClickLayout(DragView dragView, MainActivity mainActivity, boolean left) {
		RelativeLayout.LayoutParams old = (RelativeLayout.LayoutParams) dragView.getLayoutParams();
		dragView.setMainVisibility();
		dragView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = old == null ? 0 : old.topMargin;
		lp.leftMargin = left ? 0 : Math.max(0, mainActivity.relativeLayout.getWidth() - dragView.getMeasuredWidth());
		dragView.setLayoutParams(lp);
		Location location = new Location();
		location.setId(dragView.getDragViewId());
		location.setUserId(getUserId(mainActivity));
		location.setX(lp.leftMargin);
		location.setY(lp.topMargin);
		WeekDatabaseHelp.updateLocationByUserIdAndId(WeekDatabaseHelp.createDatabase(mainActivity), location);
	}

	public int getWidthPixels(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public int getDensityDpi(Context context) {
		return context.getResources().getDisplayMetrics().densityDpi;
	}

	/** The colour of the theme the user picked. */
	public int getBgColor() {
		Context context = MyApplication.getContext();
		int index = context.getSharedPreferences(THEMECOLORSHARE, Context.MODE_PRIVATE).getInt("theme_color", 1);
		return context.getResources().getColor(themeColorId[index]);
	}
}
