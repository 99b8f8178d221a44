/*
 * A launcher tile with left, main and right panels whose main panel holds a grid of shortcuts.
 * getAllAppInfo builds the list once in the constructor. It always contains this app's
 * ViewManageActivity and AppManageActivity, and adds Chrome, Camera2, Calendar and a video player
 * only when they are installed, each with a bundled icon. AppManageAdapter draws that list. A grid
 * tap starts this app's own entries by explicit component and any other package through its launch
 * intent, in both cases through Utils.runAppByIntent. Side-panel taps, panel visibility, getState
 * codes and theme colours follow the same pattern as DragViewAddAppTwo.
 */
package com.example.mjlauncher.view;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mjlauncher.AppInfo;
import com.example.mjlauncher.BuildConfig;
import com.example.mjlauncher.MainActivity;
import com.example.mjlauncher.R;
import com.example.mjlauncher.Utils;

import java.util.ArrayList;

public class DragViewApps extends DragView {
	RelativeLayout iv1, iv2, iv3;
	ImageView minimize_left, minimize_right, ivBorder;
	TextView textView_left, textView_right, textView_main;
	private GridView gv;
	private MainActivity mMainActivity;
	/**
	 * Panel code: 1 after setLeftVisibility, 3 after setMainVisibility, 0 before either runs.
	 */
	private int state;
	/**
	 * Built once in the constructor. The adapter and the click handler both index it by grid
	 * position, so any change to it must be followed by notifyDataSetChanged.
	 */
	private ArrayList<AppInfo> mInfosList;
	private AppManageAdapter mAppManageAdapter;
	/**
	 * Holds the last index passed to changeThemeColor, and 5 before any call.
	 */
	private int mThmeColorId = 5;

	public DragViewApps(final MainActivity mainActivity) {
		super(mainActivity);

		this.mMainActivity = mainActivity;
		View view = mainActivity.getmInflater().inflate(
				R.layout.item_layout_apps, null);

		iv1 = (RelativeLayout) view.findViewById(R.id.relativeLayout_left);
		iv2 = (RelativeLayout) view.findViewById(R.id.relativeLayout_main);
		iv3 = (RelativeLayout) view.findViewById(R.id.relativeLayout_right);

		iv1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.setViewOnClickLayout(DragViewApps.this, mainActivity,
						true);
			}
		});

		iv3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.setViewOnClickLayout(DragViewApps.this, mainActivity,
						false);

			}
		});
		ivBorder = (ImageView) view.findViewById(R.id.imageView_border);
		// Setting a listener makes the root clickable, so taps on empty areas of the tile are
		// consumed here; the listener itself does nothing.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// The layout must be added first, because the grid lookup below searches this view's
		// children, not the inflated view.
		addView(view);

		mInfosList = getAllAppInfo();
		gv = (GridView) findViewById(R.id.appsGridView);
		mAppManageAdapter = new AppManageAdapter();
		gv.setAdapter(mAppManageAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AppInfo mPInfo = mInfosList.get(position);
				Intent intent = new Intent();
				// This app's own entries carry an explicit activity class, so they are started by
				// component instead of through a launch intent.
				if (BuildConfig.APPLICATION_ID.equals(mPInfo.packageName)) {
					intent.setComponent(new ComponentName(mPInfo.packageName,
							mPInfo.className));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				} else {
					// Other packages use their launch intent; a package with no launcher activity
					// gives null here and the tap does nothing.
					intent = getContext().getPackageManager()
							.getLaunchIntentForPackage(mPInfo.packageName);
					if (intent == null) {
						return;
					}
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				// Every grid launch goes through Utils.runAppByIntent with request code -1 and the
				// activity as the final argument.
				Utils.runAppByIntent(mMainActivity, intent,
						-1, mMainActivity);
			}
		});

		minimize_left = (ImageView) view.findViewById(R.id.minimize_left);
		minimize_right = (ImageView) view.findViewById(R.id.minimize_right);
		textView_left = (TextView) view.findViewById(R.id.textView_left);
		textView_main = (TextView) view.findViewById(R.id.textView_main);
		textView_right = (TextView) view.findViewById(R.id.textView_right);
	}

	@Override
	public void setMainVisibility() {
		iv1.setVisibility(View.GONE);
		iv2.setVisibility(View.VISIBLE);
		iv3.setVisibility(View.GONE);
		state = 3;

	}

	public ArrayList<AppInfo> getAllAppInfo() {
		ArrayList<AppInfo> list = new ArrayList<AppInfo>();
		// appType -1 falls to the default case, so checkPackage loads the package's own icon,
		// which is then replaced by a bundled drawable. A null result means the package was not
		// found, and its entry is left out.
		AppInfo info = checkPackage("com.android.chrome",
				-1);
		if (info != null) {
			info.appIcon = getResources().getDrawable(R.drawable.ic_nor1003);
			list.add(info);
		}
		// The two entries for this app are always added, so the list holds 2 to 6 items. The order
		// of the add calls here is the order of the grid.
		info = new AppInfo();
		info.appName = getResources().getString(R.string.widget_text);
		info.packageName = BuildConfig.APPLICATION_ID;
		info.className = "com.example.mjlauncher.ViewManageActivity";
		info.appIcon = getResources().getDrawable(R.drawable.ic_nor1011);
		list.add(info);
		info = checkPackage("com.android.camera2", -1);
		if (info != null) {
			info.appIcon = getResources().getDrawable(R.drawable.ic_nor1012);
			list.add(info);
		}

		info = checkPackage("com.android.calendar", -1);
		if (info != null) {
			info.appIcon = getResources().getDrawable(R.drawable.ic_nor1013);
			list.add(info);
		}

		info = checkPackage("android.rk.RockVideoPlayer", -1);
		if (info != null) {
			info.appIcon = getResources().getDrawable(R.drawable.ic_nor1014);
			list.add(info);
		}

		info = new AppInfo();
		info.appName = getResources().getString(R.string.more_apps);
		info.packageName = BuildConfig.APPLICATION_ID;
		info.className = "com.example.mjlauncher.AppManageActivity";
		info.appIcon = getResources().getDrawable(R.drawable.ic_nor1005);
		list.add(info);

		return list;
	}

	/**
	 * Returns null for a null or empty name, or when PackageManager throws NameNotFoundException.
	 * GET_UNINSTALLED_PACKAGES also accepts packages that were uninstalled but kept their data.
	 */
	public AppInfo checkPackage(String packageName, int appType) {

		if (packageName == null || "".equals(packageName))
			return null;
		try {
			ApplicationInfo appInfo = getContext().getPackageManager()
					.getApplicationInfo(packageName,
							PackageManager.GET_UNINSTALLED_PACKAGES);

			PackageManager pm = getContext().getPackageManager();
			AppInfo mAppInfo = new AppInfo();
			mAppInfo.appName = appInfo.loadLabel(pm).toString();
			mAppInfo.packageName = appInfo.packageName;
			// ApplicationInfo.className names the package's Application class, not an activity,
			// and can be null. The click handler uses className only for this app's own entries,
			// which set it directly.
			mAppInfo.className = appInfo.className;

			// types 1, 3, 4 and 5 leave the icon unset
			switch (appType) {

			// Type 2 uses a bundled file-manager icon, types 1, 3, 4 and 5 leave appIcon unset,
			// and any other value such as -1 loads the package icon.
			case 2:
				mAppInfo.appIcon = getResources().getDrawable(
						R.drawable.file_manager_icon_small);
				break;
			case 1:
			case 3:
			case 4:
			case 5:
				break;
			default:
				mAppInfo.appIcon = appInfo.loadIcon(pm);
			}
			return mAppInfo;
		} catch (PackageManager.NameNotFoundException e) {

			return null;
		}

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

	}

	/**
	 * Draws mInfosList in the grid. getItem returns null and getItemId returns 0 for every
	 * position, so the click handler reads mInfosList directly.
	 */
	class AppManageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mInfosList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final AppInfo info = mInfosList.get(position);

			// A new row is inflated for every position and convertView is not reused. The holder
			// tag set below is never read back in this class.
			View manageView = LayoutInflater.from(getContext()).inflate(
					R.layout.more_apps_manage_item, null);
			ViewHolder holder = new ViewHolder();
			holder.ImageView = (ImageView) manageView
					.findViewById(R.id.app_manage_icon);
			holder.mText = (TextView) manageView
					.findViewById(R.id.app_manage_text);
			holder.ImageView.setImageDrawable(info.appIcon);
			holder.mText.setText(info.appName);
			manageView.setTag(holder);
			return manageView;
		}

	}

	class ViewHolder {
		ImageView ImageView;
		TextView mText;
	}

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



	public void changeThemeColor(int themeColorId, Resources res) {
		minimize_left.setBackgroundColor(res
				.getColor(Utils.themeColorId[themeColorId]));
		minimize_right.setBackgroundColor(res
				.getColor(Utils.themeColorId[themeColorId]));
		textView_left.setTextColor(res
				.getColor(Utils.themeColorId[themeColorId]));
		textView_main.setTextColor(res
				.getColor(Utils.themeColorId[themeColorId]));
		textView_right.setTextColor(res
				.getColor(Utils.themeColorId[themeColorId]));
		// notifyDataSetChanged makes the grid call getView again for its rows.
		mAppManageAdapter.notifyDataSetChanged();

		mThmeColorId = themeColorId;
	}

	@Override
	public int getDragViewId() {
		return 5;
	}
}
