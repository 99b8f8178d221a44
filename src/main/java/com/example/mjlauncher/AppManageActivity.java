/*
 * Shows every launchable app in a full-screen grid and acts on the one the user picks. In browse
 * mode a tap launches the app. When the activity is started with the "addapps" extra set, a tap
 * instead returns the package name to the caller as the result and closes. A long press opens a
 * popup that can either add the app to the shared shortcut list held by MyApplication or start the
 * system uninstall screen; both actions then broadcast "up_add_info". Two receivers registered in
 * onCreate keep the app list and the camera lock flag current and refresh the adapter, and
 * onDestroy unregisters them.
 */
package com.example.mjlauncher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mjlauncher.utils.FileUtil;
import com.example.mjlauncher.widget.BdAppsBean;

import java.util.ArrayList;
import java.util.List;

public class AppManageActivity extends Activity implements OnClickListener {

    View root_layout;
    View close;

    /**
     * Tapping the close button or the background root layout finishes the activity; initView wires
     * both views to this handler.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.close || id == R.id.root_layout) {
            this.finish();
        }
    }
    private GridView gv;
    private ArrayList<AppInfo> mInfosList;
    private AppManageAdapter manageAdapter;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A touch outside the window's bounds also finishes the activity.
        setFinishOnTouchOutside(true);
        setContentView(R.layout.activity_app_list);
        initView();


        // The camera lock flag must be read before the adapter is attached, because isEnabled and
        // getView both consult it for the camera entry.
        cameLockStatus = FileUtil.readCameraLock();
        // The list is built before the adapter exists. The adapter reads this field on every call,
        // so the package receiver can later swap in a new list.
        mInfosList = getAllAppInfo();
        mContext = this;
        // When true, the grid acts as a picker and taps return a package instead of launching it.
        isAddApps = getIntent().getBooleanExtra("addapps", false);
        getIntent().getIntExtra("index", 0);
        gv = (GridView) findViewById(R.id.app_manage_gv);
        gv.requestFocus();

        manageAdapter = new AppManageAdapter();
        gv.setAdapter(manageAdapter);


        gv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position,
                                    long arg3) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                // Browse mode asks the package manager for the tapped package's launch intent and
                // adds NEW_TASK so the app starts in its own task. An ActivityNotFoundException
                // only produces a short toast.
                if (!isAddApps) {
                    try {
                                  Log.e("zxczxcqweqweqw",mInfosList.get(position).packageName);
                                  Intent intent1 = mContext.getPackageManager()
                                          .getLaunchIntentForPackage(
                                                  mInfosList.get(position).packageName);
                                  intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                  mContext.startActivity(intent1);

                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(mContext, "Package not found!", Toast.LENGTH_SHORT)
                                .show();
                    }

                } else {
                    // Picker mode sends the package name back in the "packageName" extra with
                    // RESULT_OK, and finishing delivers it to the caller.
                    intent.putExtra("packageName", mInfosList.get(position).packageName);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The popup is anchored from the item's screen position: x is the item's left edge plus
        // half its width minus 98, and showUserManagePopwindow shifts it again by -20 and -150.
        // For an item at x 100 with width 200: 100 + 100 - 98 = 102, so the popup's left edge
        // lands at 82. Returning true consumes the press so no item click follows.
        gv.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                Log.e("asdasdasdas", "11111111111111111111111");
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                Log.e("asczxcqe", "" + (view.getWidth() / 2 - 98));
                showUserManagePopwindow(position, x + (view.getWidth() / 2 - 98), y);
                return true;
            }
        });

        // Package added and removed broadcasts carry a package: data URI, so the filter needs the
        // "package" scheme for them to match.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        filter.addDataScheme("package");
        rcver = new packageBroadcastReceiver();
        registerReceiver(rcver, filter);
        // The custom lock and unlock actions update cameLockStatus at runtime, after the initial
        // read from the file.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.camera_lock");
        intentFilter.addAction("android.intent.action.camera_unlock");
        cameraLockBroadcastReceiver = new CameraLockBroadcastReceiver();
        registerReceiver(cameraLockBroadcastReceiver, intentFilter);
    }

    /**
     * Looks up the close button and root layout and routes their clicks to onClick.
     */
    private void initView() {
        root_layout = findViewById(R.id.root_layout);
        close = findViewById(R.id.close);
        root_layout.setOnClickListener(this);
        close.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Holds the popup currently shown, or null. Both popup actions dismiss it and clear this field
     * before acting.
     */
    private android.widget.PopupWindow userPopupWindow;

    /**
     * 展示用户可选项
     */
    private void showUserManagePopwindow(final int position, int x, int y) {


        // Inflates a fresh popup with two actions for the item at position: one appends its
        // package to the shared shortcut list, the other starts uninstalling it. The popup is
        // created focusable and outside-touchable, so tapping elsewhere dismisses it.
        View contentView = LayoutInflater.from(this).inflate(R.layout.user_manage_pop, null);
        TextView kuajie = contentView.findViewById(R.id.tv_kuajie);
        TextView xiezai = contentView.findViewById(R.id.tv_xiezai);
        kuajie.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shortcut list accepts a single entry. Once it holds one or more packages, a
                // hint toast is shown and nothing changes; the popup stays open because this
                // return comes before the dismiss.
                BdAppsBean data = MyApplication.getAppData();
                if (data.getList() != null) {
                    if (data.getList().size() >= 1) {
                        Toast.makeText(AppManageActivity.this, getResources().getString(R.string.kuaijie_tishi), Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                if (userPopupWindow != null) {
                    userPopupWindow.dismiss();
                    userPopupWindow = null;
                }
                // A null list is replaced by a new one holding this package; otherwise the package
                // is appended. The updated bean is stored back and "up_add_info" is broadcast so
                // listeners can reload it.
                if (data.getList() == null) {
                    List<String> list = new ArrayList<>();
                    list.add(mInfosList.get(position).packageName);
                    data.setList(list);
                } else {
                    data.getList().add(mInfosList.get(position).packageName);
                }
                MyApplication.setAppData(data);
                sendBroadcast(new Intent("up_add_info"));
                Toast.makeText(AppManageActivity.this, getResources().getString(R.string.tianjia_chenggong), Toast.LENGTH_LONG).show();
            }
        });
        xiezai.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //卸载任务
                if (userPopupWindow != null) {
                    userPopupWindow.dismiss();
                    userPopupWindow = null;
                }
                // System apps, as flagged in getAllAppInfo, are refused with a toast. For other
                // apps the ACTION_DELETE screen is started, and the package is removed from the
                // shortcut list straight away, without waiting for the user's answer on that
                // screen. Only the first matching entry is removed: the break ends the loop right
                // after the removal shifts the later indices.
                if (!mInfosList.get(position).isSystemApp) {
                    try {
                        Uri packageURI = Uri.parse("package:" + mInfosList.get(position).packageName);
                        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
                        startActivity(uninstallIntent);
                        BdAppsBean data = MyApplication.getAppData();
                        if (data.getList() != null) {
                            for (int i = 0; i < data.getList().size(); i++) {
                                if (data.getList().get(i).equals(mInfosList.get(position).packageName)) {
                                    data.getList().remove(i);
                                    MyApplication.setAppData(data);
                                    break;
                                }
                            }
                        }
                        sendBroadcast(new Intent("up_add_info"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(AppManageActivity.this, getResources().getString(R.string.system_apps), Toast.LENGTH_LONG).show();
                }
            }
        });
        // The popup is sized to wrap its content and opened focusable. Setting a background
        // drawable is what lets outside touches dismiss it.
        userPopupWindow = new android.widget.PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        userPopupWindow.setTouchable(true);
        userPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        userPopupWindow.setOutsideTouchable(true);
        userPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // The -20 and -150 offsets apply to the anchor computed by the long-click handler, in
        // screen coordinates because of NO_GRAVITY.
        userPopupWindow.showAtLocation(contentView, Gravity.NO_GRAVITY, x - 20, y - 150);
        userPopupWindow.setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

    }

    @Override
    protected void onDestroy() {

        // Releases both receivers registered in onCreate before calling super, so neither outlives
        // the activity.
        unregisterReceiver(rcver);
        unregisterReceiver(cameraLockBroadcastReceiver);
        super.onDestroy();
    }

    private boolean isAddApps;
    private packageBroadcastReceiver rcver;
    private CameraLockBroadcastReceiver cameraLockBroadcastReceiver;
    /**
     * Starts from FileUtil.readCameraLock and afterwards changes only through
     * CameraLockBroadcastReceiver. While true, the camera entry is disabled and shows the lock
     * badge.
     */
    boolean cameLockStatus;

    /**
     * 动态注册的应用程序安装/卸载的监听器，可以将应用第一时间展示
     */
    class packageBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any install or removal rebuilds the whole list from the package manager and
            // refreshes the grid. The adapter sees the new list because it reads the field on each
            // call.
            mInfosList.clear();
            mInfosList = getAllAppInfo();
            manageAdapter.notifyDataSetChanged();
        }

    }

    class CameraLockBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // An action other than lock or unlock leaves the flag unchanged but still refreshes
            // the grid.
            String action = intent.getAction();
            if ("android.intent.action.camera_lock".equals(action)) {
                System.out.println("-------------camera_lock--------------------------");
                cameLockStatus = true;
            } else if ("android.intent.action.camera_unlock".equals(action)) {
                System.out.println("-------------camera_unlock--------------------------");
                cameLockStatus = false;
            }
            manageAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Background tiles, cycled by position, for apps that have no built-in artwork.
     */
    int[] applistBg = {R.drawable.app_bg1, R.drawable.app_bg2,
            R.drawable.app_bg3,
            R.drawable.app_bg4};

    /**
     * Adapter over mInfosList. getItem and getItemId return placeholders, so click handlers look
     * entries up by position in mInfosList instead.
     */
    class AppManageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mInfosList.size();
        }

        /**
         * The camera entry is disabled while the lock flag is set; every other entry falls back to
         * BaseAdapter's default.
         */
        public boolean isEnabled(int position) {
            if ("com.android.camera2".equals(mInfosList.get(position).packageName)) {
                return (!cameLockStatus);
            }
            return super.isEnabled(position);
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new item view, ignores convertView, and attaches the holder
            // only as a tag.
            AppInfo appInfo = mInfosList.get(position);
            View view = LayoutInflater.from(getApplicationContext()).inflate(
                    R.layout.app_manage_item, null);
            ViewHolder holder = new ViewHolder();
            holder.ImageView = (ImageView) view
                    .findViewById(R.id.app_manage_icon);
            holder.app_manage_lock = (ImageView) view
                    .findViewById(R.id.app_manage_lock);
            holder.app_manage_bg = (ImageView) view
                    .findViewById(R.id.app_manage_bg);
            // The background index wraps over the four tiles: position 5 gives 5 % 4 = 1, which
            // selects the second tile.
            int bgId = position % applistBg.length;

            String packageName = appInfo.packageName;
            holder.mText = (TextView) view.findViewById(R.id.app_manage_text);
            // The lock badge is only ever made visible here. Because each call inflates a new
            // view, an unlocked camera entry keeps the visibility its layout defines.
            if ("com.android.camera2".equals(packageName)) {
                if (cameLockStatus) {
                    holder.app_manage_lock.setVisibility(View.VISIBLE);
                }
            }
            System.out.println("packageName:" + appInfo.packageName);
            // Listed packages get fixed artwork in the background view with their own icon hidden.
            // Any other package gets a cycled tile with its launcher icon drawn on top.
            if ("com.android.rk".equals(packageName)) {
                holder.app_manage_bg.setImageResource(R.drawable.app_explorer_icon);
                holder.ImageView.setVisibility(View.INVISIBLE);
            } else if ("android.rk.RockVideoPlayer".equals(packageName)) {
                holder.app_manage_bg.setImageResource(R.drawable.app_video_icon);
                holder.ImageView.setVisibility(View.INVISIBLE);
            } else if ("com.android.chrome".equals(packageName)) {
                holder.app_manage_bg.setImageResource(R.drawable.app_browser_icon);
                holder.ImageView.setVisibility(View.INVISIBLE);
            } else if ("com.android.calendar".equals(packageName)) {
                holder.app_manage_bg.setImageResource(R.drawable.app_calendar_icon);

                holder.ImageView.setVisibility(View.INVISIBLE);
            } else if ("com.android.camera2".equals(packageName)) {
                holder.app_manage_bg.setImageResource(R.drawable.app_camera_icon);
                holder.ImageView.setVisibility(View.INVISIBLE);
            } else if ("com.android.deskclock".equals(packageName)) {
                holder.app_manage_bg.setImageResource(R.drawable.app_clock_icon);
                holder.ImageView.setVisibility(View.INVISIBLE);
            } else if ("com.android.gallery3d".equals(packageName)) {
                holder.app_manage_bg.setImageResource(R.drawable.app_phone_icon);
                holder.ImageView.setVisibility(View.INVISIBLE);
            } else if ("com.android.music".equals(packageName)) {
                holder.app_manage_bg.setImageResource(R.drawable.app_music_icon);
                holder.ImageView.setVisibility(View.INVISIBLE);
            } else if ("com.android.settings".equals(packageName)) {
                holder.app_manage_bg.setImageResource(R.drawable.app_settings_icon);
                holder.ImageView.setVisibility(View.INVISIBLE);
            } else if ("com.android.soundrecorder".equals(packageName)) {
                holder.app_manage_bg.setImageResource(R.drawable.app_voice_icon);
                holder.ImageView.setVisibility(View.INVISIBLE);
            } else if ("com.android.apkinstaller".equals(packageName)) {
                holder.app_manage_bg.setImageResource(R.drawable.app_install_icon);
                holder.ImageView.setVisibility(View.INVISIBLE);
            } else if ("com.android.calculator2".equals(packageName)) {
                holder.app_manage_bg.setImageResource(R.drawable.app_calculator_icon);
                holder.ImageView.setVisibility(View.INVISIBLE);
            } else if ("teaonly.rk.droidipcam".equals(packageName)) {
                holder.app_manage_bg.setImageResource(R.drawable.ic_nor753);
                holder.ImageView.setVisibility(View.INVISIBLE);
            } else {
                holder.app_manage_bg.setImageResource(applistBg[bgId]);
                holder.ImageView.setImageDrawable(appInfo.appIcon);
            }
            holder.mText.setText(appInfo.appName);

            view.setTag(holder);
            return view;
        }
    }

    /**
     * Holds the four child views of one grid item; it is set as the view's tag but getView never
     * reads it back.
     */
    class ViewHolder {
        ImageView app_manage_lock;
        ImageView app_manage_bg;
        ImageView ImageView;
        TextView mText;
    }


    /**
     * Adds no items and returns true.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


    /**
     * Queries every MAIN/LAUNCHER activity and turns each one into an AppInfo holding label,
     * package, activity class, icon and system flag. An entry is kept if it passes the first test
     * or, failing that, if its package is neither of the two names in the else branch. In effect
     * only those two packages are dropped; system apps and the third name are kept. An app with
     * several launcher activities appears once per activity.
     */
    public ArrayList<AppInfo> getAllAppInfo() {
        ArrayList<AppInfo> infos = new ArrayList<AppInfo>();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager pm = getPackageManager();
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        List<ResolveInfo> newResolveInfos = new ArrayList<>();
        for (int i = 0; i < resolveInfos.size(); i++) {
            ResolveInfo info = resolveInfos.get(i);
            if ((info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                    && !"com.zalnevio.jmgtvlauncher".equals(info.activityInfo.packageName)
                    && !"com.zalnevio.mjlauncher7".equals(info.activityInfo.packageName)
                    && !"com.zalnevio.fjymjlauncher7".equals(info.activityInfo.packageName)
            ) {
                newResolveInfos.add(info);
            } else if (!"com.zalnevio.fjymjlauncher7".equals(info.activityInfo.packageName) && !"com.zalnevio.mjlauncher7".equals(info.activityInfo.packageName)) {
                newResolveInfos.add(info);
            }
        }
        resolveInfos = newResolveInfos;
        for (ResolveInfo info : resolveInfos) {
            AppInfo appInfo = new AppInfo();
            // The system flag set here is what makes the popup's uninstall action refuse the app.
            if ((info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                appInfo.isSystemApp = true;
            }
            appInfo.appName = info.activityInfo.loadLabel(pm).toString();
            appInfo.packageName = info.activityInfo.packageName;
            appInfo.className = info.activityInfo.name;
            appInfo.appIcon = info.loadIcon(pm);
            infos.add(appInfo);
        }
        return infos;
    }

}
