package com.example.mjlauncher;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.com.example.zhu29.bledemo.util.ZBleManager;
import com.example.mjlauncher.sql.AppBean;
import com.example.mjlauncher.sql.Location;
import com.example.mjlauncher.sql.WeekDatabaseHelp;
import com.example.mjlauncher.utils.SPUtil;
import com.example.mjlauncher.utils.SPUtils;
import com.example.mjlauncher.view.DragView;
import com.example.mjlauncher.view.DragViewAddAppFour;
import com.example.mjlauncher.view.DragViewAddAppOne;
import com.example.mjlauncher.view.DragViewAddAppThree;
import com.example.mjlauncher.view.DragViewAddAppTwo;
import com.example.mjlauncher.view.DragViewApps;
import com.example.mjlauncher.view.DragViewFW;
import com.example.mjlauncher.view.DragViewGoogle;
import com.example.mjlauncher.view.DragViewMusic;
import com.example.mjlauncher.view.DragViewNews;
import com.example.mjlauncher.view.DragViewPressure;
import com.example.mjlauncher.view.DragViewRecord;
import com.example.mjlauncher.view.DragViewRule;
import com.example.mjlauncher.view.DragViewSkin;
import com.example.mjlauncher.view.DragViewSugar;
import com.example.mjlauncher.view.DragViewTem;
import com.example.mjlauncher.view.DragViewTooth;
import com.example.mjlauncher.view.DragViewWeather;
import com.example.mjlauncher.view.DragViewWeight;
import com.example.mjlauncher.widget.BdAppsBean;
import com.jmg.api.JmgApiManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The home screen: a VDHLayout holding the movable widgets, each put back at the place the
 * current user left it.
 */
public class MainActivity extends Activity {
	/** Widget ids 0..11 each get a locationtable row; the screens read rows by index. */
	private static final int[][] DEFAULT_PLACES = {{0, 0}, {40, 1480}, {40, 700}, {0, 0}, {40, 420},
			{40, 1100}, {560, 1100}, {820, 1700}, {40, 300}, {20, 20}, {560, 1480}, {560, 700}};

	public static boolean isStop;
	public static ImageView imageView_bt;
	public static boolean mWeightConnected;
	public static boolean mSkinConnected;
	public static JmgApiManager mJmgApiManager = new JmgApiManager();

	public RelativeLayout relativeLayout;
	public LinearLayout linearLayout_weather, linearLayout_google, linearLayout_pressure;
	private LinearLayout linearLayout_addapps;
	private ImageView imageView_logo, imageView_shortcut;
	private LayoutInflater mInflater;
	private DragViewFW dragViewFW;

	private DragViewNews dragViewNews;
	private DragViewAddAppOne dragViewAddAppOne;
	private DragViewAddAppTwo dragViewAddAppTwo;
	private DragViewAddAppThree dragViewAddAppThree;
	private DragViewAddAppFour dragViewAddAppFour;
	private DragViewGoogle dragViewGoogle;
	private DragViewWeather dragViewWeather;
	private DragViewMusic dragViewMusic;
	private DragViewRule dragViewRule;
	private DragViewSugar dragViewSugar;
	private DragViewWeight dragViewWeight;
	private DragViewPressure dragViewPressure;
	private DragViewSkin dragViewSkin;
	private DragViewTem dragViewTem;
	private DragViewTooth dragViewTooth;
	private final Set<String> bleHanded = new HashSet<String>();
	private String lastScaleFrame = "";
	private final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi, final byte[] scanRecord) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onBleDevice(device, scanRecord);
				}
			});
		}
	};
	/** Widgets standing directly on the home screen, at their stored places. */
	private final List<DragView> placedViews = new ArrayList<DragView>();
	private final List<DragView> allViews = new ArrayList<DragView>();

	private final BroadcastReceiver homeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("change_view_manager".equals(action)) {
				showWidgets();
			} else if ("up_add_info".equals(action)) {
				showShortcut();
			} else if ("change_logo_manager".equals(action)) {
				imageView_logo.setImageResource((Integer) SPUtil.get(MainActivity.this, "logo", R.drawable.fm_default_cover));
			} else if ("change_theme_color".equals(action)) {
				changeThemeColor();
			} else if ("my_weight_dw".equals(action)) {
				dragViewWeight.initDw();
			} else if ("android.intent.action.TEM_TYPE_CHANGE".equals(action)) {
				dragViewTem.initDw();
			} else if ("tpd_change_language".equals(action)) {
				MyApplication.setLanguage(MainActivity.this, intent.getStringExtra("change_language"));
				recreate();
			} else {
				loadUser();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mInflater = LayoutInflater.from(this);
		relativeLayout = findViewById(R.id.relativeLayout);
		linearLayout_weather = findViewById(R.id.linearLayout_weather);
		linearLayout_google = findViewById(R.id.linearLayout_google);
		linearLayout_pressure = findViewById(R.id.linearLayout_pressure);
		linearLayout_addapps = findViewById(R.id.linearLayout_addapps);
		imageView_bt = findViewById(R.id.imageView_bt);
		imageView_logo = findViewById(R.id.imageView_logo);
		imageView_shortcut = findViewById(R.id.imageView_shortcut);
		imageView_logo.setImageResource((Integer) SPUtil.get(this, "logo", R.drawable.fm_default_cover));

		dragViewWeight = findViewById(R.id.dragViewWeight);
		dragViewPressure = findViewById(R.id.dragViewPressure);
		dragViewSkin = findViewById(R.id.dragViewSkin);
		dragViewTem = findViewById(R.id.dragViewTem);
		dragViewTooth = findViewById(R.id.dragViewTooth);
		dragViewWeather = new DragViewWeather(this);
		linearLayout_weather.addView(dragViewWeather);
		dragViewGoogle = new DragViewGoogle(this);
		linearLayout_google.addView(dragViewGoogle);
		dragViewRule = new DragViewRule(this);
		linearLayout_pressure.addView(dragViewRule);
		dragViewAddAppOne = new DragViewAddAppOne(this);
		dragViewAddAppTwo = new DragViewAddAppTwo(this);
		dragViewAddAppThree = new DragViewAddAppThree(this);
		dragViewAddAppFour = new DragViewAddAppFour(this);
		linearLayout_addapps.addView(dragViewAddAppOne);
		linearLayout_addapps.addView(dragViewAddAppTwo);
		linearLayout_addapps.addView(dragViewAddAppThree);
		linearLayout_addapps.addView(dragViewAddAppFour);
		dragViewNews = new DragViewNews(this);
		placedViews.add(dragViewNews);
		placedViews.add(new DragViewApps(this));
		placedViews.add(new DragViewRecord(this));
		dragViewMusic = new DragViewMusic(this);
		placedViews.add(dragViewMusic);
		dragViewSugar = new DragViewSugar(this);
		placedViews.add(dragViewSugar);
		for (DragView view : placedViews) {
			relativeLayout.addView(view);
		}
		allViews.addAll(placedViews);
		allViews.add(dragViewGoogle);
		allViews.add(dragViewWeather);
		allViews.add(dragViewRule);
		allViews.add(dragViewAddAppOne);
		allViews.add(dragViewAddAppTwo);
		allViews.add(dragViewAddAppThree);
		allViews.add(dragViewAddAppFour);
		findViewById(R.id.imageView_settings).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openSettings(0);
			}
		});
		findViewById(R.id.imageView_user).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openSettings(2);
			}
		});
		findViewById(R.id.imageView_user).setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Utils.runAppByIntent(null, new Intent(MainActivity.this, AccountActivity.class), -1, MainActivity.this);
				return true;
			}
		});
		imageView_shortcut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<String> list = MyApplication.getAppData().getList();
				if (list != null && !list.isEmpty()) {
					Utils.runApp(list.get(0), MainActivity.this);
				}
			}
		});

		WindowManager.LayoutParams fwParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		fwParams.gravity = Gravity.TOP | Gravity.LEFT;
		fwParams.x = getResources().getDisplayMetrics().widthPixels - 320;
		fwParams.y = getResources().getDisplayMetrics().heightPixels - 100;
		dragViewFW = new DragViewFW(this, getWindowManager(), fwParams);
		getWindowManager().addView(dragViewFW, fwParams);

		IntentFilter filter = new IntentFilter();
		for (String action : new String[]{"change_view_manager", "up_add_info", "change_logo_manager",
				"change_theme_color", "change_account", "my_user_qiehuan", "my_weight_dw",
				"android.intent.action.TEM_TYPE_CHANGE", "tpd_change_language"}) {
			filter.addAction(action);
		}
		registerReceiver(homeReceiver, filter);
		loadUser();
		showShortcut();
		ZBleManager.getInstance().initBle(this);
		ZBleManager.getInstance().setOnConnectionChange(new Runnable() {
			@Override
			public void run() {
				updateBtIcon();
			}
		});
		updateBtIcon();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null) {
			adapter.startLeScan(leScanCallback);
		}
	}

	@Override
	protected void onDestroy() {
		ZBleManager.getInstance().setOnConnectionChange(null);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null) {
			adapter.stopLeScan(leScanCallback);
		}
		unregisterReceiver(homeReceiver);
		unregisterReceiver(dragViewWeather.receiver);
		getWindowManager().removeView(dragViewFW);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isStop = false;
		dragViewWeather.resetIcon();
		dragViewWeight.resetIcon();
		dragViewPressure.resetIcon();
		dragViewTem.resetIcon();
		dragViewTooth.resetIcon();
	}

	@Override
	protected void onStop() {
		super.onStop();
		isStop = true;
	}

	public LayoutInflater getmInflater() {
		return mInflater;
	}

	public void setTTS(String text) {
		MyApplication.ttsUtils.speak(text);
	}

	/** Seeds the current user's rows when missing, then places and fills the widgets for them. */
	private void loadUser() {
		int userId = Utils.getUserId(this);
		ArrayList<Location> locations = WeekDatabaseHelp.selectLocationByUserId(WeekDatabaseHelp.createDatabase(this), userId);
		for (int id = locations.size(); id < DEFAULT_PLACES.length; id++) {
			Location location = new Location();
			location.setId(id);
			location.setUserId(userId);
			location.setX(DEFAULT_PLACES[id][0]);
			location.setY(DEFAULT_PLACES[id][1]);
			WeekDatabaseHelp.insertLocationInfo(WeekDatabaseHelp.createDatabase(this), location);
			locations.add(location);
		}
		if (WeekDatabaseHelp.selectAppfByUserId(WeekDatabaseHelp.createDatabase(this), userId).isEmpty()) {
			AppBean appBean = new AppBean();
			appBean.setUserId(userId);
			appBean.setNews("");
			appBean.setApp1("");
			appBean.setApp2("");
			appBean.setApp3("");
			appBean.setApp4("");
			WeekDatabaseHelp.insertAppInfo(WeekDatabaseHelp.createDatabase(this), appBean);
		}
		for (Location location : locations) {
			for (DragView view : placedViews) {
				if (location.getId() == view.getDragViewId()) {
					place(view, location);
				}
			}
			if (location.getId() == dragViewWeather.getDragViewId()) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp.leftMargin = location.getX();
				lp.topMargin = location.getY();
				linearLayout_weather.setLayoutParams(lp);
			}
		}
		dragViewWeight.qiehuanUser();
		dragViewPressure.qiehuanUser();
		dragViewSkin.qiehuanUser();
		dragViewTem.qiehuanUser();
		showAppSlots();
		showWidgets();
		changeThemeColor();
	}

	/** A place at the right edge (x at the screen width or past it) keeps the widget folded there. */
	private void place(DragView view, Location location) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = location.getY();
		if (location.getX() >= getResources().getDisplayMetrics().widthPixels) {
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			view.setRightVisibility();
		} else {
			lp.leftMargin = location.getX();
			view.setMainVisibility();
		}
		view.setLayoutParams(lp);
	}

	private void showAppSlots() {
		ArrayList<AppBean> appBeans = WeekDatabaseHelp.selectAppfByUserId(WeekDatabaseHelp.createDatabase(this), Utils.getUserId(this));
		AppBean appBean = appBeans.get(0);
		showSlot(appBean.getNews(), dragViewNews);
		showSlot(appBean.getApp1(), dragViewAddAppOne);
		showSlot(appBean.getApp2(), dragViewAddAppTwo);
		showSlot(appBean.getApp3(), dragViewAddAppThree);
		showSlot(appBean.getApp4(), dragViewAddAppFour);
		show(dragViewNews, 8, true);
	}

	private void showSlot(String packageName, DragView slot) {
		ResolveInfo info = packageName == null || packageName.isEmpty() ? null
				: Utils.getInstance().getResolveInfoByPackageName(packageName, this);
		if (info != null) {
			slot.setTitleAndIcon(info, getPackageManager());
		} else {
			slot.clearTitleAndIcon();
			slot.setVisibility(View.VISIBLE);
		}
	}

	/** Widget types as the widget manager numbers them: "widgetView" + type. */
	private void showWidgets() {
		show(dragViewSkin, 0, true);
		show(dragViewWeight, 1, true);
		show(dragViewPressure, 2, true);
		show(linearLayout_pressure, 2, true);
		show(dragViewTem, 3, false);
		show(linearLayout_google, 4, true);
		show(dragViewNews, 8, true);
		show(dragViewTooth, 9, false);
		show(dragViewSugar, 10, false);
		show(dragViewMusic, 11, true);
		dragViewWeather.showView();
	}

	private void show(View view, int type, boolean byDefault) {
		view.setVisibility((Boolean) SPUtil.get(this, "widgetView" + type, byDefault) ? View.VISIBLE : View.GONE);
	}

	private void showShortcut() {
		BdAppsBean appData = MyApplication.getAppData();
		List<String> list = appData.getList();
		ResolveInfo info = list == null || list.isEmpty() ? null : Utils.getInstance().getResolveInfoByPackageName(list.get(0), this);
		imageView_shortcut.setVisibility(info == null ? View.GONE : View.VISIBLE);
		if (info != null) {
			imageView_shortcut.setImageDrawable(info.loadIcon(getPackageManager()));
		}
	}

	private void changeThemeColor() {
		int index = getSharedPreferences("theme_color_share", Context.MODE_PRIVATE).getInt("theme_color", 1);
		Resources res = getResources();
		for (DragView view : allViews) {
			view.changeThemeColor(index, res);
		}
		dragViewWeight.changeThemeColor(index, res);
		dragViewPressure.changeThemeColor(index, res);
		dragViewSkin.changeThemeColor(index, res);
		dragViewTem.changeThemeColor(index, res);
	}

	/** settings_id: 2 the account tab, 3 the language tab, else the Wi-Fi tab. */
	private void openSettings(int tab) {
		Intent intent = new Intent(this, com.zalnevio.jmglauncher.activity.SettingJmgActivity.class);
		intent.putExtra("settings_id", tab);
		Utils.runAppByIntent(null, intent, -1, this);
	}

	/** The app picker hands back "packageName"; each slot reads its own column of apptable. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		String packageName = data.getStringExtra("packageName");
		AppBean appBean = WeekDatabaseHelp.selectAppfByUserId(WeekDatabaseHelp.createDatabase(this), Utils.getUserId(this)).get(0);
		switch (requestCode) {
		case 1:
			appBean.setApp1(packageName);
			break;
		case 2:
			appBean.setApp2(packageName);
			break;
		case 3:
			appBean.setNews(packageName);
			break;
		case 4:
			appBean.setApp3(packageName);
			break;
		case 5:
			appBean.setApp4(packageName);
			break;
		default:
			return;
		}
		WeekDatabaseHelp.updateAppInfo(WeekDatabaseHelp.createDatabase(this), appBean);
		showAppSlots();
	}

	/** Scale adverts carry their frame; blood-pressure monitors and glucose meters are connected once. */
	private void onBleDevice(BluetoothDevice device, byte[] scanRecord) {
		String address = device.getAddress();
		String name = device.getName() == null ? "" : device.getName().toUpperCase(Locale.ENGLISH);
		String frame = scaleFrame(scanRecord);
		if (frame != null) {
			if (!frame.equals(lastScaleFrame) && bindBle("bledeviceWeight", address)) {
				lastScaleFrame = frame;
				SPUtil.put(this, "weight_mac", address);
				dragViewWeight.insertWeight("", frame);
			}
		} else if (name.contains("BP") && !bleHanded.contains(address) && bindBle("bledevicePress", address)) {
			bleHanded.add(address);
			dragViewPressure.connect(device);
		} else if ((name.contains("BG") || name.contains("GLU")) && !bleHanded.contains(address)
				&& bindBle("bledeviceSuger", address)) {
			bleHanded.add(address);
			dragViewSugar.connect(device);
		}
	}

	/** A tile takes only its bound device; with none bound (or after an unbind) the first one found is bound. */
	private boolean bindBle(String key, String address) {
		String bound = (String) SPUtils.get(this, key, "");
		if ("".equals(bound)) {
			SPUtils.set(this, key, address);
		}
		return "".equals(bound) || bound.equals(address);
	}

	/** The body-fat scale's frame: manufacturer data (AD type 0xFF) of 11 bytes starting 0xCA/CB/CE/CF, as hex. */
	static String scaleFrame(byte[] record) {
		for (int i = 0; record != null && i + 1 < record.length && record[i] != 0; i += (record[i] & 0xFF) + 1) {
			int len = record[i] & 0xFF;
			if (len == 12 && (record[i + 1] & 0xFF) == 0xFF && i + len < record.length) {
				StringBuilder sb = new StringBuilder();
				for (int j = i + 2; j <= i + len; j++) {
					sb.append(String.format("%02X", record[j] & 0xFF));
				}
				String frame = sb.toString();
				return frame.matches("C[ABEF].*") ? frame : null;
			}
		}
		return null;
	}

	private void updateBtIcon() {
		imageView_bt.setVisibility(mWeightConnected || mSkinConnected || ZBleManager.getInstance().hasConnected()
				? View.VISIBLE : View.INVISIBLE);
	}
}
