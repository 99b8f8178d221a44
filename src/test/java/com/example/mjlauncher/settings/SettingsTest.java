/*
 * Robolectric tests that drive the settings activity through its views and check the effects on
 * shadowed wifi, bluetooth and system settings, on stored preferences and on sent broadcasts. Each
 * test opens the activity with open, and can switch to a page by clicking its tab. It then acts
 * through clicks, tapRow or dialogs, and asserts. Every helper that clicks idles the main looper
 * afterwards, so work the activity posted has run before any assertion. lastBroadcast reads the
 * broadcasts the application recorded, which is how tests see intents the activity sent.
 */
package com.example.mjlauncher.settings;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mjlauncher.utils.SPUtils;
import com.zalnevio.jmglauncher.activity.SettingJmgActivity;
import com.zalnevio.mjlauncher7.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * settingsId goes in as the settings_id extra, and tab is the id of a view clicked after
	 * setup; 0 skips the click and stays on the page the activity opens with.
	 */
	private static SettingJmgActivity open(int settingsId, int tab) {
		Intent intent = new Intent().putExtra("settings_id", settingsId);
		SettingJmgActivity activity = Robolectric.buildActivity(SettingJmgActivity.class, intent).setup().get();
		if (tab != 0) {
			activity.findViewById(tab).performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Gets a fresh row view from the adapter and hands it to performItemClick with the position
	 * also as id, so a row can be tapped without the list having laid it out.
	 */
	private static void tapRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Walks from newest to oldest, so a repeated action yields its latest intent; null means the
	 * action was never sent, which tests use to assert absence.
	 */
	private static Intent lastBroadcast(String action) {
		List<Intent> sent = shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents();
		for (int i = sent.size() - 1; i >= 0; i--) {
			if (action.equals(sent.get(i).getAction())) {
				return sent.get(i);
			}
		}
		return null;
	}

	@Test
	public void wifiPickWithPasswordReachesWifiManager() {
		Context app = RuntimeEnvironment.getApplication();
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// One open network and one WPA2 network; the connection info names Home, so only row 1 is
		// expected to show the check mark.
		ScanResult open = new ScanResult();
		open.SSID = "Cafe";
		open.capabilities = "[ESS]";
		ScanResult home = new ScanResult();
		home.SSID = "Home";
		home.capabilities = "[WPA2-PSK-CCMP][ESS]";
		shadowOf(wifi).setScanResults(Arrays.asList(open, home));
		shadowOf(wifi).setConnectionInfo(new WifiInfo.Builder().setSsid("Home".getBytes()).build());

		SettingJmgActivity activity = open(0, 0);
		ListView list = activity.findViewById(R.id.lvWifiItems);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(View.INVISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.item_wifi_check).getVisibility());
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.item_wifi_check).getVisibility());
		tapRow(list, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editText_wifi_password)).setText("secret123");
		// In this dialog negativeButton is expected to submit: afterwards the network must be
		// added and enabled, and the dialog dismissed.
		dialog.findViewById(R.id.negativeButton).performClick();

		// getLastEnabledNetwork returns a pair whose first element is the network id, used to read
		// the stored configuration back.
		int networkId = shadowOf(wifi).getLastEnabledNetwork().first;
		WifiConfiguration config = shadowOf(wifi).getWifiConfiguration(networkId);
		// Android keeps plain-text SSIDs and passphrases in WifiConfiguration wrapped in double
		// quotes, hence the escaped quotes.
		assertEquals("\"Home\"", config.SSID);
		assertEquals("\"secret123\"", config.preSharedKey);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void pairingReachesClsUtils() {
		SettingJmgActivity activity = open(0, R.id.linearLayout_bluetooth);
		BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(device).setName("Speaker");
		// setCreatedBond(true) sets the result the shadow gives for a bond request, so tapping the
		// row can end with the device bonded.
		shadowOf(device).setCreatedBond(true);
		// This broadcast imitates a discovery result; after idling, the available list must hold
		// exactly this device.
		activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
		shadowOf(Looper.getMainLooper()).idle();

		ListView available = activity.findViewById(R.id.lvBlueTooth_available);
		assertEquals(1, available.getAdapter().getCount());
		tapRow(available, 0);
		assertEquals(BluetoothDevice.BOND_BONDED, device.getBondState());
	}

	@Test
	public void boundDeviceShowsAndUnbinds() {
		Context app = RuntimeEnvironment.getApplication();
		// The stored address must show on the bluetooth page while the weight section stays
		// hidden.
		SPUtils.set(app, "bledevicePress", "AA:BB:CC:DD:EE:FF");
		SettingJmgActivity activity = open(0, R.id.linearLayout_bluetooth);
		assertEquals("AA:BB:CC:DD:EE:FF", ((TextView) activity.findViewById(R.id.ble_mac_press)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.linearLayout_weight).getVisibility());

		activity.findViewById(R.id.check_unbind_press).performClick();
		// The default x makes this check fail if the key were removed instead of set to an empty
		// string.
		assertEquals("", SPUtils.get(app, "bledevicePress", "x"));
		assertEquals(View.GONE, activity.findViewById(R.id.linearLayout_press).getVisibility());
	}

	@Test
	public void languagePickStoresItAndSendsTheBroadcast() {
		// settings_id 3 opens the language list, where row 1 is expected to be zh_CN.
		SettingJmgActivity activity = open(3, 0);
		tapRow((ListView) activity.findViewById(R.id.lvLanguageItems), 1);

		Context app = RuntimeEnvironment.getApplication();
		// The pick must land in two stores: language_config in the theme_color_share file, and
		// select_city, reset to ip, through SPUtils.
		assertEquals("zh_CN", app.getSharedPreferences("theme_color_share", Context.MODE_PRIVATE).getString("language_config", null));
		assertEquals("ip", SPUtils.get(app, "select_city", ""));
		assertEquals("zh_CN", lastBroadcast("tpd_change_language").getStringExtra("change_language"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void advancedSwitchWritesItsKeyAndBroadcast() {
		SettingJmgActivity activity = open(0, R.id.linearLayout_advanced);
		activity.findViewById(R.id.defogging_checkbox_relativeLayout).performClick();

		// With false as the default, true can only come from a value the click stored.
		assertEquals(true, SPUtils.get(RuntimeEnvironment.getApplication(), "ro.jmg.cachu", false));
		assertTrue(lastBroadcast("android.intent.action.CHUWU") != null);
	}

	@Test
	public void sleepRowOpensItsListAndWritesTheTimeout() {
		SettingJmgActivity activity = open(0, R.id.linearLayout_advanced);
		activity.findViewById(R.id.advanced_sleep_setting_linearLayout).performClick();
		// Row 1 of the sleep list is expected to mean 600000 ms, ten minutes; the default -1 shows
		// a missing write.
		tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.textListView), 1);

		assertEquals(600000, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1));
		assertEquals(activity.getString(R.string.sleep_text_item2),
				((TextView) activity.findViewById(R.id.advanced_sleep_setting)).getText().toString());
	}

	@Test
	public void rebootConfirmSendsRebootNotReset() {
		SettingJmgActivity activity = open(0, R.id.linearLayout_advanced);
		activity.findViewById(R.id.advanced_reboot_system).performClick();
		// Both actions are checked, so confirming the reboot dialog must send tpd_reboot and must
		// not send tpd_reset.
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();

		assertTrue(lastBroadcast("tpd_reboot") != null);
		assertTrue(lastBroadcast("tpd_reset") == null);
	}

	@Test
	public void aboutShowsTheAppVersion() {
		SettingJmgActivity activity = open(0, R.id.linearLayout_about);
		assertEquals("MJ7_V108_2025072516", ((TextView) activity.findViewById(R.id.launcher_version_tv)).getText().toString());
	}
}
