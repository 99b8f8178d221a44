/*
 * Test helpers that store readings the way the device paths do and read back what a screen shows.
 * The storage helpers write rows for the user returned by user(), so signIn must run first for the
 * rows to belong to a signed-in user. Each call opens a database through WeekDatabaseHelp. The
 * read helpers return the series of an AChartEngine view in a container, the last point of that
 * series, a TextView's text, and whether an activity finishes on a broadcast.
 */
package com.example.mjlauncher.health.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.mjlauncher.sql.PressureBean;
import com.example.mjlauncher.sql.SkinBean;
import com.example.mjlauncher.sql.SugarBean;
import com.example.mjlauncher.sql.UserBean;
import com.example.mjlauncher.sql.WeekDatabaseHelp;
import com.example.mjlauncher.sql.WeightBean;

import org.achartengine.GraphicalView;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.robolectric.Shadows.shadowOf;

/** Readings stored the way the device paths store them, and what a chart view plots. */
public class Health {
	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	public static String now() {
		// Uses the current moment, so stored rows land on today's point of the week, month and
		// year charts.
		return new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date());
	}

	/** Stores a user (height 175 cm, male) and signs it in. */
	public static void signIn() {
		UserBean u = new UserBean();
		u.setName("Ann"); u.setAge(30); u.setHeight(175); u.setSex(1); u.setPassword("1");
		WeekDatabaseHelp.insertUserInfo(WeekDatabaseHelp.createDatabase(app()), u);
		// Takes the id of the first user in the list, which is the new user only when no user was
		// stored before.
		int id = WeekDatabaseHelp.selectUserInfo(WeekDatabaseHelp.createDatabase(app())).get(0).getId();
		// The same preference file and key that tests change to switch accounts.
		app().getSharedPreferences("add_apps_name_share", Context.MODE_PRIVATE).edit().putInt("user_id", id).commit();
	}

	public static int user() {
		return com.example.mjlauncher.Utils.getUserId(app());
	}

	public static void weight(String kg) {
		WeightBean b = new WeightBean();
		// Every row gets the same body values besides the given weight; the screen and tile tests
		// assert water 56.5, BMI 22.9 and visceral fat 8 from here.
		b.setUserId(user()); b.setScaleType(1); b.setWeightValue(kg); b.setHtWater("56.5"); b.setHtBodyfat("18.2");
		b.setHtBone("3.1"); b.setHtBMI("22.9"); b.setHtVFAL("8"); b.setHtBMR("1600"); b.setHtMuscle("50.2"); b.setTime(now());
		WeekDatabaseHelp.insertWeightInfo(WeekDatabaseHelp.createDatabase(app()), b);
	}

	public static void pressure(int high, int low, int pulse) {
		PressureBean b = new PressureBean();
		b.setUserId(user()); b.setHeighPressure(high); b.setLowPressure(low); b.setPulse(pulse); b.setTime(now());
		WeekDatabaseHelp.insertPressureInfo(WeekDatabaseHelp.createDatabase(app()), b);
	}

	public static void sugar(String mmol) {
		SugarBean b = new SugarBean();
		b.setUserId(user()); b.setSugar(mmol); b.setTime(now());
		WeekDatabaseHelp.insertSugarInfo(WeekDatabaseHelp.createDatabase(app()), b);
	}

	public static void skin(int type, String value) {
		SkinBean b = new SkinBean();
		b.setUserId(user()); b.setType(type); b.setSkinValue(value); b.setTime(now());
		WeekDatabaseHelp.insertSkinInfo(WeekDatabaseHelp.createDatabase(app()), b);
	}

	/** The series drawn by the chart standing in the given container, oldest point first. */
	public static TimeSeries series(View container) {
		try {
			// The container's first child must be the GraphicalView, or the cast fails.
			GraphicalView chart = (GraphicalView) ((ViewGroup) container).getChildAt(0);
			// The dataset field is private, so it is found by type and opened by reflection; the
			// first matching field is used.
			for (Field f : GraphicalView.class.getDeclaredFields()) {
				if (f.getType() == XYMultipleSeriesDataset.class) {
					f.setAccessible(true);
					return ((XYMultipleSeriesDataset) f.get(chart)).getSeriesAt(0);
				}
			}
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
		// Reached only if GraphicalView has no field of the dataset type.
		throw new AssertionError("no dataset");
	}

	/** The last point of the chart in the container (today on a week chart). */
	public static double today(View container) {
		TimeSeries s = series(container);
		// Index count minus one is the newest point; an empty series makes that index -1.
		return s.getY(s.getItemCount() - 1);
	}

	public static String text(View root, int id) {
		// Fails with a cast error if the id names a view that is not a TextView.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static boolean closesOn(Activity activity, String action) {
		activity.sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
		// Reports whether finish was called by the receiver, which the idle lets run.
		return activity.isFinishing();
	}
}
