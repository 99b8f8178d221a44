/*
 * Opens each health detail screen with readings stored through the Health helpers. It checks the
 * summary text, the last point of the chart, the tab and grid switches, and that the screen
 * finishes on its close broadcast. Rows go straight into the app database for the signed-in user
 * before the screen is built, because the screens read them at startup. Chart values come from the
 * series inside the chart container, so each check names the value the chosen metric should plot
 * for today.
 */
package com.example.mjlauncher.health;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.example.mjlauncher.MainActivity;
import com.example.mjlauncher.PressureActivity;
import com.example.mjlauncher.R;
import com.example.mjlauncher.SkinActivity;
import com.example.mjlauncher.SugarActivity;
import com.example.mjlauncher.WeightActivity;
import com.example.mjlauncher.WeightActivityCE;
import com.example.mjlauncher.activity.ToothActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static com.example.mjlauncher.health.support.Health.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HealthScreensTest {

	/**
	 * Idles after setup so work posted during startup, such as chart loading, has run.
	 */
	private static <T extends Activity> T open(Class<T> c, Intent intent) {
		T a = Robolectric.buildActivity(c, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/**
	 * Passes the adapter's own view for the position, so the grid's item listener gets the same
	 * arguments as from a real tap.
	 */
	private static void clickGrid(Activity a, int gridId, int position) {
		GridView grid = a.findViewById(gridId);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
	}

	@Test
	public void weightScreenShowsTheLastRowBandsAndCharts() {
		signIn();
		// Two rows are stored, 80.0 then 70.0, and the screen is expected to show the later one.
		weight("80.0");
		weight("70.0");
		WeightActivity a = open(WeightActivity.class, new Intent().putExtra("weightUnitDw", "kg"));
		assertEquals("70.0kg", text(a.getWindow().getDecorView(), R.id.weight_list_value));
		// BMI 22.9 and visceral fat 8 are the fixed values Health.weight stores with every row.
		assertEquals("22.9", text(a.getWindow().getDecorView(), R.id.bmi_list_value));
		assertEquals("Normal", text(a.getWindow().getDecorView(), R.id.bmi_list_bt));
		assertEquals("8", text(a.getWindow().getDecorView(), R.id.visceral_list_value));
		assertEquals(70.0, today(a.findViewById(R.id.linearlayout_skin_quxian)), 0.001);
		// Grid item 1 switches the chart to the body-water value 56.5 that Health.weight stores.
		clickGrid(a, R.id.weight_icon_head, 1);
		assertEquals(56.5, today(a.findViewById(R.id.linearlayout_skin_quxian)), 0.001);
		a.findViewById(R.id.month_linearLayout).performClick();
		// The month tab plots one point per day of the current month, for example 31 points in a
		// 31-day month.
		assertEquals(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH),
				series(a.findViewById(R.id.linearlayout_skin_quxian)).getItemCount());
		a.findViewById(R.id.fat_list_fl).performClick();
		// The body-fat range dialog is checked for the signed-in 30-year-old male user.
		assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_weight_dialog_range).contains("15.7 ~ 24.3%"));
		assertTrue(closesOn(a, "finish_control_weight"));
	}

	@Test
	public void weightScreenWithoutReadingShowsNothingAndZeroPoints() {
		WeightActivity a = open(WeightActivity.class, new Intent().putExtra("weightUnitDw", "kg"));
		assertEquals("- --", text(a.getWindow().getDecorView(), R.id.weight_list_value));
		assertEquals(0.0, today(a.findViewById(R.id.linearlayout_skin_quxian)), 0);
		assertEquals(7, series(a.findViewById(R.id.linearlayout_skin_quxian)).getItemCount());
	}

	@Test
	public void weightScreenRecomputesTheFrameItIsHanded() {
		// The stored row says 80.0, but the screen recomputes the frame handed in the intent and
		// shows its 70.0 instead.
		signIn();
		weight("80.0");
		WeightActivity a = open(WeightActivity.class, new Intent().putExtra("weightUnitDw", "kg")
				.putExtra("weightString", "CF0000581BF40100000000"));
		assertEquals("70.0kg", text(a.getWindow().getDecorView(), R.id.weight_list_value));
	}

	@Test
	public void weightPopupShowsLatestWeightAndBmi() {
		signIn();
		Robolectric.buildActivity(MainActivity.class).setup();
		weight("70.0");
		WeightActivityCE a = open(WeightActivityCE.class, new Intent());
		// The text comes from the latest weight row and the BMI stored with it.
		assertEquals("Latest weight 70.0kg\nBMI 22.9~", text(a.getWindow().getDecorView(), R.id.skin_tap_textView));
		assertEquals(70.0, today(a.findViewById(R.id.linearlayout_skin_quxian)), 0.001);
		assertTrue(closesOn(a, "finish_control_weight"));
	}

	@Test
	public void pressureScreenShowsLatestReadingAndEachMetric() {
		signIn();
		pressure(128, 84, 72);
		PressureActivity a = open(PressureActivity.class, new Intent());
		assertEquals("Latest reading Systolic:128mmHg Diastolic:84mmHg Pulse:72BPM~",
				text(a.getWindow().getDecorView(), R.id.skin_tap_textView));
		assertEquals(128.0, today(a.findViewById(R.id.linearlayout_skin_quxian)), 0.001);
		// Before any grid click the chart plots systolic 128; position 2 switches it to the pulse
		// 72.
		clickGrid(a, R.id.pressure_icon_head, 2);
		assertEquals(72.0, today(a.findViewById(R.id.linearlayout_skin_quxian)), 0.001);
		assertTrue(closesOn(a, "finish_control_pressure"));
	}

	@Test
	public void sugarPopupShowsLatestReading() {
		signIn();
		Robolectric.buildActivity(MainActivity.class).setup();
		sugar("6.1");
		SugarActivity a = open(SugarActivity.class, new Intent());
		assertEquals("Latest blood sugar 6.1mmol/L\n", text(a.getWindow().getDecorView(), R.id.skin_tap_textView));
		assertEquals(6.1, today(a.findViewById(R.id.linearlayout_skin_quxian)), 0.001);
		// The year tab plots 12 monthly points.
		a.findViewById(R.id.year_linearLayout).performClick();
		assertEquals(12, series(a.findViewById(R.id.linearlayout_skin_quxian)).getItemCount());
		assertTrue(closesOn(a, "finish_control_weight"));
	}

	@Test
	public void skinScreenChartsTheTypeItIsGiven() {
		signIn();
		skin(1, "42.5");
		skin(2, "35.0");
		// Both skin types have rows today, and the chart must plot type 1's 42.5, not type 2's
		// 35.0.
		SkinActivity a = open(SkinActivity.class, new Intent().putExtra("skinType", 1));
		assertEquals(42.5, today(a.findViewById(R.id.linearlayout_skin_quxian)), 0.001);
		assertEquals("40%~60%", text(a.getWindow().getDecorView(), R.id.skin_progress_textView6));
		assertTrue(closesOn(a, "finish_control_skin"));
	}

	@Test
	public void toothScreenOpensAndCloses() {
		// With no rows the tooth chart still shows a 7-point week.
		ToothActivity a = open(ToothActivity.class, new Intent());
		assertEquals(7, series(a.findViewById(R.id.linearlayout_skin_quxian)).getItemCount());
		assertTrue(closesOn(a, "finish_control_pressure"));
	}
}
