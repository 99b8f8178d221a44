/*
 * Hosts a full-screen settings screen with six tab rows and one content area, frameLayout_content,
 * which holds one fragment per tab. Each fragment is created the first time its tab is chosen and
 * is afterwards only shown or hidden. A tab is selected either by a tap or by its row gaining
 * focus, and both paths go through setTabSelection, which swaps the row icons and runs one
 * fragment transaction. The settings_id intent extra chooses the starting tab. A broadcast
 * receiver, registered in onCreate and removed in onDestroy, reloads the stored theme color;
 * tapping the outer root layout, the close view or the back icon finishes the activity.
 */
package com.zalnevio.jmglauncher.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.mjlauncher.CustomSysSettingManager;
import com.example.mjlauncher.utils.FileUtil;
import com.zalnevio.jmglauncher.utils.JMGUtils;
import com.zalnevio.jmglauncher.view.AboutFragment;
import com.zalnevio.jmglauncher.view.AdvancedSettingFragment;
import com.zalnevio.jmglauncher.view.BluetoothFragment;
import com.zalnevio.jmglauncher.view.DisplaySettingFragment;
import com.zalnevio.jmglauncher.view.LanguageFragment;
import com.zalnevio.jmglauncher.view.WifiFragment;
import com.zalnevio.mjlauncher7.R;

import java.io.File;

public class SettingJmgActivity extends Activity implements View.OnClickListener {

	private SeekBar volumeSeekBar;
	private SeekBar brightnessSeekBar;
	private CustomSysSettingManager sysManager;

	private FragmentManager fragmentManager ;

	private MyVolumeReceiver mVolumeReceiver;
	/**
	 * Theme color read from the theme_color_share preferences; onCreate replaces the initial 5
	 * with the stored value, or with 0 when none is stored.
	 */
	private int mThmeColorId = 5;

	private TextView setting_title;
	/**
	 * Index most recently passed to setTabSelection, including any value outside 0..5.
	 */
	private int mIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both window settings must come before setContentView, because requesting a window
		// feature after the content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.settings);
		fragmentManager = getFragmentManager();
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// One receiver listens for volume changes plus the two custom actions change_theme_color
		// and change_account; it must be unregistered in onDestroy.
		mVolumeReceiver = new MyVolumeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.media.VOLUME_CHANGED_ACTION");
		filter.addAction("change_theme_color");
		filter.addAction("change_account");
		registerReceiver(mVolumeReceiver, filter);

		linearLayout_wifi = (LinearLayout) findViewById(R.id.linearLayout_wifi);
		linearLayout_wifi.setOnClickListener(this);
		// requestFocus runs before the focus listener is attached, so it does not select a tab by
		// itself; the starting tab is chosen further down from the intent.
		linearLayout_wifi.requestFocus();
		// A row that is focusable in touch mode takes focus on the first tap instead of clicking,
		// so the focus listener is what selects the tab on that tap. A later tap on the already
		// focused row arrives in onClick and reselects the same tab.
		linearLayout_wifi.setFocusableInTouchMode(true);
		linearLayout_wifi.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				System.out.println("---------linearLayout_wifi-----hasFocus------------" + hasFocus);
				if (hasFocus){
					setTabSelection(0);
				}
			}
		});

		linearLayout_bluetooth = (LinearLayout) findViewById(R.id.linearLayout_bluetooth);
		linearLayout_bluetooth.setOnClickListener(this);
		// Same pattern as the wifi row: focus or a click selects tab 1.
		linearLayout_bluetooth.setFocusableInTouchMode(true);
		linearLayout_bluetooth.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				System.out.println("----linearLayout_bluetooth----------hasFocus------------" + hasFocus);
				if (hasFocus){
					setTabSelection(1);
				}
			}
		});

		// The account row maps to index 2, which shows DisplaySettingFragment and the user icon.
		linearLayout_account = (LinearLayout) findViewById(R.id.linearLayout_account);
		linearLayout_account.setOnClickListener(this);
		linearLayout_account.setFocusableInTouchMode(true);
		linearLayout_account.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				System.out.println("----linearLayout_display----------hasFocus------------" + hasFocus);
				if (hasFocus){
					setTabSelection(2);
				}
			}
		});


		linearLayout_language = (LinearLayout) findViewById(R.id.linearLayout_language);
		linearLayout_language.setOnClickListener(this);
		linearLayout_language.setFocusableInTouchMode(true);
		linearLayout_language.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				System.out.println("----linearLayout_language----------hasFocus------------" + hasFocus);
				if (hasFocus){
					setTabSelection(3);
				}
			}
		});


		linearLayout_advanced = (LinearLayout) findViewById(R.id.linearLayout_advanced);
		linearLayout_advanced.setOnClickListener(this);
		linearLayout_advanced.setFocusableInTouchMode(true);
		linearLayout_advanced.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				System.out.println("----linearLayout_advanced----------hasFocus------------" + hasFocus);
				if (hasFocus){
					setTabSelection(4);
				}
			}
		});


		linearLayout_about = (LinearLayout) findViewById(R.id.linearLayout_about);
		linearLayout_about.setOnClickListener(this);
		linearLayout_about.setFocusableInTouchMode(true);
		linearLayout_about.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				System.out.println("----linearLayout_about----------hasFocus------------" + hasFocus);
				if (hasFocus){
					setTabSelection(5);
				}
			}
		});

		// These lookups must finish before the first setTabSelection below, because that call sets
		// an image on every icon view.
		linearLayout_wifi_iv = (ImageView) findViewById(R.id.linearLayout_wifi_iv);
		linearLayout_bluetooth_iv = (ImageView) findViewById(R.id.linearLayout_bluetooth_iv);
		linearLayout_account_iv = (ImageView) findViewById(R.id.linearLayout_account_iv);
		linearLayout_language_iv = (ImageView) findViewById(R.id.linearLayout_language_iv);
		linearLayout_advanced_iv = (ImageView) findViewById(R.id.linearLayout_advanced_iv);
		linearLayout_about_iv = (ImageView) findViewById(R.id.linearLayout_about_iv);
		linearLayout_wifi_tv = (TextView) findViewById(R.id.linearLayout_wifi_tv);
		linearLayout_bluetooth_tv = (TextView) findViewById(R.id.linearLayout_bluetooth_tv);
		linearLayout_account_tv = (TextView) findViewById(R.id.linearLayout_account_tv);
		linearLayout_language_tv = (TextView) findViewById(R.id.linearLayout_language_tv);
		linearLayout_advanced_tv = (TextView) findViewById(R.id.linearLayout_advanced_tv);
		linearLayout_about_tv = (TextView) findViewById(R.id.linearLayout_about_tv);
		setting_title = (TextView) findViewById(R.id.setting_title);
		// Loads the stored theme color once at start; the receiver reloads it on later broadcasts.
		initThemeColor();
		Intent intent = getIntent();
		// settings_id picks the starting tab: a value of 2 or 3 opens that tab, and any other
		// value, or a missing extra read as 0, opens tab 0. For example, an intent with
		// settings_id 3 selects the language tab.
		if (intent != null && intent.getIntExtra("settings_id", 0)== 2) {
			setTabSelection(2);
		} else if (intent != null && intent.getIntExtra("settings_id", 0)== 3) {
			setTabSelection(3);
		}else {
			setTabSelection(0);
		}
		

		// Creates the directory at FileUtil.pathString, together with any missing parents, when it
		// does not exist yet; the result of mkdirs is not checked.
		File file = new File(FileUtil.pathString);
		if (!file.exists()) {
			file.mkdirs();
		}
		initView();
	}

	/**
	 * Outer layout, close control and inner panel; taps on root_layout or close end the activity.
	 */
	View root_layout;
	View close ;
	View base ;

	private void initView() {
		root_layout = findViewById(R.id.root_layout);
		close = findViewById(R.id.close);
		base = findViewById(R.id.base);
		root_layout.setOnClickListener(this);
		close.setOnClickListener(this);
		// Giving base this listener makes it clickable, so taps inside the panel are taken by base
		// itself. They match no case in onClick and therefore do not close the activity the way a
		// tap on root_layout does.
		base.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// Hides the navigation bar on every resume, not only when the activity is first created.
		JMGUtils.hideNavigationBar(SettingJmgActivity.this);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate; a receiver left registered after
		// destruction is leaked.
		unregisterReceiver(mVolumeReceiver);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * Broadcast receiver for the filter built in onCreate; it reacts only to the two custom
	 * actions.
	 */
	private class MyVolumeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 音量变化的广播不处理，只响应主题色和账户变化
			if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION") == false) {
				// Both actions only re-read the stored color into mThmeColorId; no view is redrawn
				// here.
				if ("change_theme_color".equals(intent.getAction()) || "change_account".equals(intent.getAction())) {
					initThemeColor();
				}

			}
		}

	}

	private void initThemeColor() {
		SharedPreferences share = getSharedPreferences("theme_color_share", Context.MODE_PRIVATE);
		// The default of 0 applies when the key was never written.
		mThmeColorId = share.getInt("theme_color", 0);
	}

	/**
	 * 根据传入的index参数来设置选中的tab页。
	 *
	 * @param index 每个tab页对应的下标。0表示wifi，1表示蓝牙，2表示显示设置，3表示语言切换，4表示高级设置，5表示关于设置。
	 */
	private void setTabSelection(int index) {
		mIndex = index;
		// Icons are updated before the transaction starts; for an index outside 0..5 the icons
		// stay as they were.
		setSettingIconByIndex(index);
		// 开启一个Fragment事务
		android.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		// Each fragment is added once and afterwards only shown, so it keeps its state between tab
		// switches. An index outside 0..5 falls to default, so the commit only hides every
		// fragment and leaves the content area empty.
		switch (index) {
			case 0:
				if (wifiFragment == null) {
					// 如果WifiFragment为空，则创建一个并添加到界面上
					wifiFragment = new WifiFragment();
					transaction.add(R.id.frameLayout_content, wifiFragment);
				} else {
					// 如果WifiFragment不为空，则直接将它显示出来
					transaction.show(wifiFragment);
				}
				break;
			case 1:
				if (bluetoothFragment == null) {
					// 如果BluetoothFragment为空，则创建一个并添加到界面上
					bluetoothFragment = new BluetoothFragment();
					transaction.add(R.id.frameLayout_content, bluetoothFragment);
				} else {
					// 如果BluetoothFragment不为空，则直接将它显示出来
					transaction.show(bluetoothFragment);
				}
				break;
			case 2:
				if (displaySettingFragment == null) {
					// 如果DisplaySettingFragment为空，则创建一个并添加到界面上
					displaySettingFragment = new DisplaySettingFragment();
					transaction.add(R.id.frameLayout_content, displaySettingFragment);
				} else {
					// 如果DisplaySettingFragment不为空，则直接将它显示出来
					transaction.show(displaySettingFragment);
				}
				break;
			case 3:
				if (languageFragment == null) {
					// 如果languageFragment为空，则创建一个并添加到界面上
					languageFragment = new LanguageFragment();
					transaction.add(R.id.frameLayout_content, languageFragment);
				} else {
					// 如果languageFragment不为空，则直接将它显示出来
					transaction.show(languageFragment);
				}
				break;
			case 4:
				if (advancedSettingFragment == null) {
					// 如果AdvancedSettingFragment为空，则创建一个并添加到界面上
					advancedSettingFragment = new AdvancedSettingFragment();
					transaction.add(R.id.frameLayout_content, advancedSettingFragment);
				} else {
					// 如果AdvancedSettingFragment不为空，则直接将它显示出来
					transaction.show(advancedSettingFragment);
				}
				break;
			case 5:
				if (aboutFragment == null) {
					// 如果AboutFragment为空，则创建一个并添加到界面上
					aboutFragment = new AboutFragment();
					transaction.add(R.id.frameLayout_content, aboutFragment);
				} else {
					// 如果AboutFragment不为空，则直接将它显示出来
					transaction.show(aboutFragment);
				}
				break;
			default:
				break;
		}
		// commit throws IllegalStateException when it is called after the activity has saved its
		// state; in that case the exception is printed and the tab change is dropped.
		try {
			transaction.commit();
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Row containers, their icons and their labels for the six tabs, in the same order as the
	 * indices 0..5 used by setTabSelection.
	 */
	LinearLayout linearLayout_wifi, linearLayout_bluetooth, linearLayout_account, linearLayout_advanced,
			linearLayout_about, linearLayout_language;
	ImageView linearLayout_wifi_iv, linearLayout_bluetooth_iv, linearLayout_account_iv, linearLayout_advanced_iv,
			linearLayout_about_iv, linearLayout_language_iv;
	TextView linearLayout_wifi_tv, linearLayout_bluetooth_tv, linearLayout_account_tv, linearLayout_advanced_tv,
			linearLayout_about_tv, linearLayout_language_tv;

	/**
	 * WIFI设置Fragment
	 */
	private WifiFragment wifiFragment;

	/**
	 * 蓝牙Fragment
	 */
	private BluetoothFragment bluetoothFragment;

	/**
	 * 显示设置Fragment
	 */
	private DisplaySettingFragment displaySettingFragment;

	/**
	 * 语言切换Fragment
	 */
	private LanguageFragment languageFragment;
	/**
	 * 高级Fragment
	 */
	private AdvancedSettingFragment advancedSettingFragment;

	/**
	 * 关于设置Fragment
	 */
	private AboutFragment aboutFragment;

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 *
	 * @param transaction 用于对Fragment执行操作的事务
	 */
	private void hideFragments(android.app.FragmentTransaction transaction) {
		// Only fragments that have been created are hidden. The hides are queued in the caller's
		// transaction and take effect at its commit, together with the add or show that follows.
		if (wifiFragment != null) {
			transaction.hide(wifiFragment);
		}
		if (bluetoothFragment != null) {
			transaction.hide(bluetoothFragment);
		}
		if (displaySettingFragment != null) {
			transaction.hide(displaySettingFragment);
		}
		if (languageFragment != null) {
			transaction.hide(languageFragment);
		}
		if (advancedSettingFragment != null) {
			transaction.hide(advancedSettingFragment);
		}
		if (aboutFragment != null) {
			transaction.hide(aboutFragment);
		}
	}

	@Override
	public void onClick(View v) {
		// root_layout and close finish the activity, and each tab row selects its index; base and
		// any other id do nothing.
		switch (v.getId()) {
			case R.id.root_layout:
			case R.id.close:{
				finish();
				break;
			}
			case R.id.linearLayout_wifi:
				// 当点击了wifi tab时，选中第1个tab
				setTabSelection(0);
				break;
			case R.id.linearLayout_bluetooth:
				// 当点击了蓝牙 tab时，选中第2个tab
				setTabSelection(1);
				break;
			case R.id.linearLayout_account:
				// 当点击了显示设置tab时，选中第3个tab
				setTabSelection(2);
				break;
			case R.id.linearLayout_language:
				// 当点击了语言切换tab时，选中第4个tab
				setTabSelection(3);
				break;
			case R.id.linearLayout_advanced:
				// 当点击了高级设置tab时，选中第5个tab
				setTabSelection(4);
				break;
			case R.id.linearLayout_about:
				// 当点击了关于设置tab时，选中第6个tab
				setTabSelection(5);
				break;

		}
	}

	/**
	 * Sets the icon for index to its selected drawable and the other five to their normal
	 * drawables, so exactly one row looks selected; the default case leaves all icons unchanged.
	 */
	public void setSettingIconByIndex(int index) {
		switch (index) {

			case 0: {
				linearLayout_wifi_iv.setImageResource(R.drawable.settings_wifi_icon_sel);
				linearLayout_bluetooth_iv.setImageResource(R.drawable.setting_bt_icon_nor);
				linearLayout_account_iv.setImageResource(R.drawable.setting_user_icon_nor);
				linearLayout_language_iv.setImageResource(R.drawable.setting_language_nor);
				linearLayout_advanced_iv.setImageResource(R.drawable.setting_advanced_icon_nor);
				linearLayout_about_iv.setImageResource(R.drawable.setting_about_icon_nor);
				break;
			}
			case 1: {
				linearLayout_wifi_iv.setImageResource(R.drawable.settings_wifi_icon_nor);
				linearLayout_bluetooth_iv.setImageResource(R.drawable.setting_bt_icon_set);
				linearLayout_account_iv.setImageResource(R.drawable.setting_user_icon_nor);
				linearLayout_language_iv.setImageResource(R.drawable.setting_language_nor);
				linearLayout_advanced_iv.setImageResource(R.drawable.setting_advanced_icon_nor);
				linearLayout_about_iv.setImageResource(R.drawable.setting_about_icon_nor);
				break;
			}
			case 2: {
				linearLayout_wifi_iv.setImageResource(R.drawable.settings_wifi_icon_nor);
				linearLayout_bluetooth_iv.setImageResource(R.drawable.setting_bt_icon_nor);
				linearLayout_account_iv.setImageResource(R.drawable.setting_user_icon_set);
				linearLayout_language_iv.setImageResource(R.drawable.setting_language_nor);
				linearLayout_advanced_iv.setImageResource(R.drawable.setting_advanced_icon_nor);
				linearLayout_about_iv.setImageResource(R.drawable.setting_about_icon_nor);
				break;
			}
			case 3: {
				linearLayout_wifi_iv.setImageResource(R.drawable.settings_wifi_icon_nor);
				linearLayout_bluetooth_iv.setImageResource(R.drawable.setting_bt_icon_nor);
				linearLayout_account_iv.setImageResource(R.drawable.setting_user_icon_nor);
				linearLayout_language_iv.setImageResource(R.drawable.setting_language_set);
				linearLayout_advanced_iv.setImageResource(R.drawable.setting_advanced_icon_nor);
				linearLayout_about_iv.setImageResource(R.drawable.setting_about_icon_nor);
				break;
			}
			case 4: {
				linearLayout_wifi_iv.setImageResource(R.drawable.settings_wifi_icon_nor);
				linearLayout_bluetooth_iv.setImageResource(R.drawable.setting_bt_icon_nor);
				linearLayout_account_iv.setImageResource(R.drawable.setting_user_icon_nor);
				linearLayout_language_iv.setImageResource(R.drawable.setting_language_nor);
				linearLayout_advanced_iv.setImageResource(R.drawable.setting_advanced_icon_set);
				linearLayout_about_iv.setImageResource(R.drawable.setting_about_icon_nor);
				break;
			}
			case 5: {
				linearLayout_wifi_iv.setImageResource(R.drawable.settings_wifi_icon_nor);
				linearLayout_bluetooth_iv.setImageResource(R.drawable.setting_bt_icon_nor);
				linearLayout_account_iv.setImageResource(R.drawable.setting_user_icon_nor);
				linearLayout_language_iv.setImageResource(R.drawable.setting_language_nor);
				linearLayout_advanced_iv.setImageResource(R.drawable.setting_advanced_icon_nor);
				linearLayout_about_iv.setImageResource(R.drawable.setting_about_icon_set);
				break;
			}

			default: {

			}
		}


	}
}
