/*
 * Checks the health tiles on the home screen. Each tile shows the signed-in user's latest reading
 * or an empty placeholder, charts it, opens its dialog or detail screen on a tap, and reacts to
 * unit and account broadcasts. Readings are stored through Health before MainActivity is built,
 * because the tiles load them when the activity starts. Some tiles are found by id and others by
 * type through a depth-first search of the home layout. A tap clicks the tile's
 * relativeLayout_main and reads the next activity the home screen started.
 */
package com.example.mjlauncher.health;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.example.mjlauncher.MainActivity;
import com.example.mjlauncher.MyApplication;
import com.example.mjlauncher.PressureActivity;
import com.example.mjlauncher.R;
import com.example.mjlauncher.SkinActivity;
import com.example.mjlauncher.SugarActivity;
import com.example.mjlauncher.WeightActivity;
import com.example.mjlauncher.activity.ToothActivity;
import com.example.mjlauncher.utils.PointDataBean;
import com.example.mjlauncher.utils.SPUtils;
import com.example.mjlauncher.utils.XuetangDataBean;
import com.example.mjlauncher.view.DragViewRule;
import com.example.mjlauncher.view.DragViewSugar;
import com.example.mjlauncher.view.TiwenDialog;
import com.example.mjlauncher.wifi.CustomDialogWeight;
import com.zalnevio.jmglauncher.utils.JMGUtils;
import com.zalnevio.jmglauncher.utils.TimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

import static com.example.mjlauncher.health.support.Health.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HealthTilesTest {

	private static MainActivity home() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idles so tile loading posted during startup has finished before any assertion.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/**
	 * Searches depth-first, checking the root first and then children in index order; returns the
	 * first match, or null when no view of that type exists under root.
	 */
	private static <T extends View> T tile(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				T t = tile(((android.view.ViewGroup) root).getChildAt(i), type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	private static Intent tap(MainActivity home, View tile) {
		tile.findViewById(R.id.relativeLayout_main).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Returns null when the click started no activity, so a caller reading its component fails
		// on a tile that opens none.
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void weightTileShowsLastWeightChartsItAndOpensTheScreen() {
		signIn();
		weight("70.0");
		MainActivity home = home();
		View w = home.findViewById(R.id.dragViewWeight);
		assertEquals("70.0kg", text(w, R.id.textView_weigth));
		assertEquals(70.0, today(w.findViewById(R.id.linearlayout_skin_quxian)), 0.001);
		// The body-water entry opens a CustomDialogWeight instead of a screen.
		w.findViewById(R.id.water_list_fl).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialogWeight);
		Intent started = tap(home, w);
		assertEquals(WeightActivity.class.getName(), started.getComponent().getClassName());
		// The unit is handed to WeightActivity as an extra under this key.
		assertEquals("kg", started.getStringExtra("weightUnitDw"));
	}

	@Test
	public void healthTilesWithoutReadingsShowTheirEmptyState() {
		MainActivity home = home();
		// Each tile has its own placeholder, and the pressure tile's chart still ends in a zero
		// point for today.
		assertEquals("- -- KG", text(home.findViewById(R.id.dragViewWeight), R.id.textView_weigth));
		assertEquals("", text(home.findViewById(R.id.dragViewPressure), R.id.pressu_state));
		assertEquals("00.0%", text(home.findViewById(R.id.dragViewSkin), R.id.skin_text));
		assertEquals("- --\u2103", text(home.findViewById(R.id.dragViewTem), R.id.pressu_buttion));
		assertEquals("- --", text(tile(home.findViewById(R.id.relativeLayout), DragViewSugar.class), R.id.sugar_value));
		assertEquals(0.0, today(home.findViewById(R.id.dragViewPressure).findViewById(R.id.linearlayout_skin_quxian)), 0);
	}

	@Test
	public void pressureTilesShowTheLastReadingAndOpenTheScreen() {
		signIn();
		pressure(128, 84, 72);
		MainActivity home = home();
		View p = home.findViewById(R.id.dragViewPressure);
		// The tile lists diastolic before systolic, the reverse of the argument order of
		// Health.pressure.
		assertEquals("Diastolic:84 Systolic:128 Heart rate:72", text(p, R.id.pressu_state));
		assertEquals(PressureActivity.class.getName(), tap(home, p).getComponent().getClassName());
		// A second tile showing the same pressure rows, found by type; its chart plots systolic
		// 128.
		DragViewRule rule = tile(home.findViewById(R.id.relativeLayout), DragViewRule.class);
		assertEquals(128.0, today(rule.findViewById(R.id.linearlayout_skin_quxian)), 0.001);
		rule.findViewById(R.id.relativeLayout_main).performClick();
		// Clicking this tile opens its right-hand panel instead of starting an activity.
		assertEquals(View.VISIBLE, rule.findViewById(R.id.relativeLayout_right).getVisibility());
	}

	@Test
	public void sugarAndToothTilesOpenTheirScreens() {
		MainActivity home = home();
		assertEquals(SugarActivity.class.getName(),
				tap(home, tile(home.findViewById(R.id.relativeLayout), DragViewSugar.class)).getComponent().getClassName());
		assertEquals(ToothActivity.class.getName(), tap(home, home.findViewById(R.id.dragViewTooth)).getComponent().getClassName());
	}

	@Test
	public void skinTileSwitchesTypeAndOpensTheScreenForIt() {
		signIn();
		// Type 2 is stored first and type 1 last, so the tile's first value of 35.0 shows that it
		// picks its value by its current type, not by the latest row.
		skin(2, "35.0");
		skin(1, "42.5");
		MainActivity home = home();
		View s = home.findViewById(R.id.dragViewSkin);
		assertEquals("35.0%", text(s, R.id.skin_text));
		// The face button switches the tile to type 1, and the next tap passes that type to
		// SkinActivity.
		s.findViewById(R.id.skin_face).performClick();
		assertEquals("42.5%", text(s, R.id.skin_text));
		Intent started = tap(home, s);
		assertEquals(SkinActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("skinType", 0));
	}

	@Test
	public void temperatureTileShowsTheUsersValueInTheChosenUnitAndItsWeek() {
		signIn();
		PointDataBean other = new PointDataBean();
		// Another user's reading for the same day, 38.0, which the tile must not show.
		other.setUserId(user() + 1); other.setValueStr("38.0"); other.setToDay(TimeUtil.getDateTimeYMD(new Date()));
		PointDataBean mine = new PointDataBean();
		mine.setUserId(user()); mine.setValueStr("36.6"); mine.setToDay(TimeUtil.getDateTimeYMD(new Date()));
		XuetangDataBean data = new XuetangDataBean();
		data.setList(new java.util.ArrayList<PointDataBean>(java.util.Arrays.asList(mine, other)));
		// Temperature comes from MyApplication, not the database, so it is set before the home
		// screen starts.
		MyApplication.setTiWenData(data);
		MainActivity home = home();
		View t = home.findViewById(R.id.dragViewTem);
		assertEquals("36.6\u2103", text(t, R.id.pressu_buttion));
		t.findViewById(R.id.relativeLayout_main).performClick();
		TiwenDialog dialog = (TiwenDialog) ShadowDialog.getLatestDialog();
		assertEquals(36.6, today(dialog.findViewById(R.id.linearlayout_skin_quxian)), 0.001);
		// False selects Fahrenheit, and the broadcast makes the tile re-read the setting and
		// convert 36.6 through JMGUtils.
		SPUtils.set(home, "sheshidu_tem", false);
		home.sendBroadcast(new Intent("android.intent.action.TEM_TYPE_CHANGE"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(JMGUtils.getInstance().getHuashiduTwo("36.6") + "\u2109", text(t, R.id.pressu_buttion));

		// Switches to a user id with no reading; after change_account the tile shows the
		// placeholder and keeps the Fahrenheit unit.
		app().getSharedPreferences("add_apps_name_share", android.content.Context.MODE_PRIVATE).edit().putInt("user_id", user() + 2).commit();
		home.sendBroadcast(new Intent("change_account"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("- --\u2109", text(t, R.id.pressu_buttion));
	}
}
