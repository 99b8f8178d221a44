/*
 * Lists launchable apps in a dismissible window and lets the user pick one. The picked package
 * name is returned to the caller as an ACTION_MAIN result intent, then the window finishes.
 * getAllAppInfo builds the list once in onCreate, and AppManageAdapter renders the same list.
 */
package com.example.mjlauncher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SelectNewsActivity extends Activity {

	private GridView gv;
	private ArrayList<AppInfo> mInfosList;
	private Context mContext;
	private AppManageAdapter manageAdapter;
	private boolean isAddApps = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setFinishOnTouchOutside(true);
		setContentView(R.layout.app_manage);
		((TextView) findViewById(R.id.all_apps_textView)).setText(R.string.select_news);
		// Built once here, so apps installed or removed while the window is open are not
		// reflected. The click handler indexes this same list by grid position.
		mInfosList = getAllAppInfo();
		mContext = this;
		isAddApps = getIntent().getBooleanExtra("addapps", false);

		gv = (GridView) findViewById(R.id.app_manage_gv);
		manageAdapter = new AppManageAdapter();
		gv.setAdapter(manageAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.putExtra("packageName", mInfosList.get(position).packageName);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	/**
	 * Queries every activity that handles MAIN/LAUNCHER. Seven listed package names are kept
	 * regardless of flags. Any other app is kept only if it is not flagged as a system app and is
	 * not this app itself. The survivors are converted to AppInfo with their label, package,
	 * activity class and icon.
	 */
	public ArrayList<AppInfo> getAllAppInfo() {
		// 从AndroidManifests.xml里取出那些拥有Launcher属性的需要被展示在所有应用界面的项目
		ArrayList<AppInfo> appInfoList = new ArrayList<AppInfo>();
		AppInfo appInfo = null;
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// 找出所有触发Launcher的属性的intent
		PackageManager pm = getPackageManager();
		List<ResolveInfo> resolveInfo = pm.queryIntentActivities(intent, 0);
		List<ResolveInfo> tmpInfos = new ArrayList<ResolveInfo>();
		for (int i = 0; i < resolveInfo.size(); i++) {
			ResolveInfo ri = resolveInfo.get(i);
			if ("com.spotify.music".equals(ri.activityInfo.packageName)
					|| "com.google.android.youtube".equals(ri.activityInfo.packageName)
					|| "com.facebook.katana".equals(ri.activityInfo.packageName)
					|| "com.twitter.android".equals(ri.activityInfo.packageName)
					|| "com.whatsapp".equals(ri.activityInfo.packageName)
					|| "com.iyuba.bbcnews".equals(ri.activityInfo.packageName)
					|| "com.cnn.mobile.android.phone".equals(ri.activityInfo.packageName)) {
				tmpInfos.add(ri);
			} else {
				if ((ri.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
						&& !BuildConfig.APPLICATION_ID.equals(ri.activityInfo.packageName)) {
					tmpInfos.add(ri);
				}
			}
		}
		resolveInfo = tmpInfos;
		int size = resolveInfo.size();
		for (int i = 0; i < size; i++) {
			ResolveInfo ri = resolveInfo.get(i);
			appInfo = new AppInfo();
			// Other apps pass the filter only without the system flag, so only the listed packages
			// can be marked as system apps here.
			if ((ri.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				appInfo.isSystemApp = true;
			}
			appInfo.appName = ri.activityInfo.loadLabel(pm).toString();
			appInfo.packageName = ri.activityInfo.packageName;
			appInfo.className = ri.activityInfo.name;
			appInfo.appIcon = ri.loadIcon(pm);
			appInfoList.add(appInfo);
		}
		return appInfoList;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * The grid position maps straight to mInfosList. Each call inflates a new row rather than
	 * reusing convertView.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			AppInfo appinfo = mInfosList.get(position);
			View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.app_manage_item, null);
			ViewHolder holder = new ViewHolder();
			holder.ImageView = (ImageView) view.findViewById(R.id.app_manage_icon);
			holder.mText = (TextView) view.findViewById(R.id.app_manage_text);
			holder.ImageView.setImageDrawable(appinfo.appIcon);
			holder.mText.setText(appinfo.appName);
			view.setTag(holder);
			return view;
		}
	}

	class ViewHolder {
		ImageView ImageView;
		TextView mText;
	}

}
