/*
 * Robolectric tests that drive the launcher's home screen through touches, clicks, broadcasts and
 * activity results on a 1080x1920 mdpi screen. Each test builds a fresh MainActivity, then checks
 * the result in one of several places: the activities it starts, the broadcasts it sends, the rows
 * WeekDatabaseHelp stores for user id -1, or the views of a second home screen. Picker flows run
 * in order: the home screen starts the picker for a result, the test clicks inside the picker,
 * then hands the picker's result back to the home screen.
 */
package com.example.mjlauncher;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mjlauncher.sql.Location;
import com.example.mjlauncher.sql.WeekDatabaseHelp;
import com.example.mjlauncher.view.DragViewAddAppOne;
import com.example.mjlauncher.view.DragViewApps;
import com.example.mjlauncher.view.DragViewFW;
import com.example.mjlauncher.view.DragViewNews;
import com.example.mjlauncher.view.DragViewRecord;
import com.example.mjlauncher.view.DragViewSugar;
import com.zalnevio.jmglauncher.activity.NewsActivity;
import com.zalnevio.jmglauncher.activity.SettingJmgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp-mdpi")
public class HomeScreenTest {
	/**
	 * Package name of the fake app that installApp registers and that the picker tests search for.
	 */
	private static final String APP = "com.example.notes";

	/**
	 * setup() takes the activity through create, start and resume, so the returned home screen is
	 * laid out and its widgets exist.
	 */
	private static MainActivity home() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(ViewGroup group, Class<T> type) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (type.isInstance(child)) {
				return (T) child;
			}
			if (child instanceof ViewGroup && find((ViewGroup) child, type) != null) {
				return find((ViewGroup) child, type);
			}
		}
		return null;
	}

	private static void installApp() throws Exception {
		// Registers an activity with a MAIN/LAUNCHER filter, so queries for launchable apps
		// include the fake app.
		ComponentName main = new ComponentName(APP, APP + ".Main");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, filter);
	}

	/**
	 * Returns the grid index whose label text equals the fake app's activity label, or -1 when no
	 * item matches. It rebuilds each item view from the adapter instead of reading on-screen
	 * children, so items that are not visible are still checked.
	 */
	private static int positionOf(GridView grid) throws Exception {
		android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		String label = pm.getActivityInfo(new ComponentName(APP, APP + ".Main"), 0).loadLabel(pm).toString();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View item = grid.getAdapter().getView(i, null, grid);
			if (label.equals(((TextView) item.findViewById(R.id.app_manage_text)).getText().toString())) {
				return i;
			}
		}
		return -1;
	}

	private static void touch(View view, int action, float x, float y, long downTime, long at) {
		// All events in one gesture share downTime, and at is the offset from it. Meta state 0
		// means no modifier keys. The event is recycled after dispatch because obtain takes it
		// from a pool.
		MotionEvent event = MotionEvent.obtain(downTime, downTime + at, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void aDraggedWidgetStandsWhereItWasDroppedOnTheNextStart() {
		MainActivity home = home();
		DragViewNews news = find(home.relativeLayout, DragViewNews.class);
		// The gesture starts 10 px inside the widget's lower-left corner.
		float x = news.getLeft() + 10, y = news.getTop() + news.getHeight() - 10;
		long down = SystemClock.uptimeMillis();
		touch(home.relativeLayout, MotionEvent.ACTION_DOWN, x, y, down, 0);
		// Ten steps of (+30, -40) reach the full (+300, -400) offset at 200 ms. The pointer then
		// rests there until 900 ms and lifts at 1000 ms.
		for (int step = 1; step <= 10; step++) {
			touch(home.relativeLayout, MotionEvent.ACTION_MOVE, x + 30 * step, y - 40 * step, down, 20 * step);
		}
		touch(home.relativeLayout, MotionEvent.ACTION_MOVE, x + 300, y - 400, down, 900);
		touch(home.relativeLayout, MotionEvent.ACTION_UP, x + 300, y - 400, down, 1000);
		// Ten rounds advance the main looper 100 ms each and call computeScroll, so one second of
		// posted work and scrolling runs before the database is read.
		for (int frame = 0; frame < 10; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			home.relativeLayout.computeScroll();
		}

		Location stored = null;
		for (Location location : WeekDatabaseHelp.selectLocationByUserId(WeekDatabaseHelp.createDatabase(home), -1)) {
			if (location.getId() == news.getDragViewId()) {
				stored = location;
			}
		}
		// The expected position is a start of (40, 1480) moved by the drag and checked with a 40
		// px tolerance. For example, x must fall between 300 and 380.
		assertEquals(40 + 300, stored.getX(), 40);
		assertEquals(1480 - 400, stored.getY(), 40);
		// A second home() builds a new activity, so this checks that the stored location is
		// applied as the widget's margins on the next start.
		RelativeLayout.LayoutParams placed = (RelativeLayout.LayoutParams)
				find(home().relativeLayout, DragViewNews.class).getLayoutParams();
		assertEquals(stored.getX(), placed.leftMargin);
		assertEquals(stored.getY(), placed.topMargin);
	}

	@Test
	public void anAppPickedForASlotIsKeptAndStartedFromTheSlot() throws Exception {
		installApp();
		MainActivity home = home();
		DragViewAddAppOne slot = find(home.relativeLayout, DragViewAddAppOne.class);
		slot.findViewById(R.id.relativeLayout_main).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		// Request code 1 marks the app-slot picker.
		assertEquals(1, pick.requestCode);
		assertEquals(AppManageActivity.class.getName(), pick.intent.getComponent().getClassName());

		AppManageActivity list = Robolectric.buildActivity(AppManageActivity.class, pick.intent).setup().get();
		GridView grid = list.findViewById(R.id.app_manage_gv);
		int position = positionOf(grid);
		grid.performItemClick(null, position, 0);
		assertEquals(APP, shadowOf(list).getResultIntent().getStringExtra("packageName"));
		// The picker's own result code and intent are handed back, as the framework would do on
		// return.
		shadowOf(home).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

		// The pick is stored as app1 in the first app row for user id -1.
		assertEquals(APP, WeekDatabaseHelp.selectAppfByUserId(WeekDatabaseHelp.createDatabase(home), -1).get(0).getApp1());
		slot.findViewById(R.id.relativeLayout_main).performClick();
		assertEquals(APP, shadowOf(home).getNextStartedActivity().getComponent().getPackageName());

		// A long click opens a confirm dialog. Its positive button empties the slot, which stays
		// visible and shows the add-apps label again.
		slot.findViewById(R.id.relativeLayout_main).performLongClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, slot.getVisibility());
		assertEquals(home.getString(R.string.add_apps), ((TextView) slot.findViewById(R.id.textView_main)).getText().toString());
	}

	@Test
	public void theNewsSlotOpensTheBuiltInNewsUntilANewsAppIsPicked() throws Exception {
		installApp();
		MainActivity home = home();
		View slot = find(home.relativeLayout, DragViewNews.class).findViewById(R.id.relativeLayout_main);
		slot.performClick();
		assertEquals(NewsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		slot.performLongClick();
		ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		// Request code 3 marks the news-app picker, which differs from the app-slot picker's code
		// 1.
		assertEquals(3, pick.requestCode);
		SelectNewsActivity picker = Robolectric.buildActivity(SelectNewsActivity.class, pick.intent).setup().get();
		GridView grid = picker.findViewById(R.id.app_manage_gv);
		String self = home.getPackageManager().getApplicationLabel(home.getApplicationInfo()).toString();
		// Every item in the news picker is checked to show that the launcher's own label is never
		// offered.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			assertFalse(self.equals(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.app_manage_text)).getText().toString()));
		}
		grid.performItemClick(null, positionOf(grid), 0);
		shadowOf(home).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		slot.performClick();
		assertEquals(APP, shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void theUserIconOpensTheAccountTabAndAPickedLanguageIsApplied() {
		MainActivity home = home();
		home.findViewById(R.id.imageView_user).performClick();
		Intent settings = shadowOf(home).getNextStartedActivity();
		assertEquals(SettingJmgActivity.class.getName(), settings.getComponent().getClassName());
		assertEquals(2, settings.getIntExtra("settings_id", -1));

		// The broadcast carries a locale code as the change_language extra. The test expects it to
		// set MyApplication.isZh and the resource locale.
		Intent language = new Intent("tpd_change_language");
		language.putExtra("change_language", "zh_CN");
		home.sendBroadcast(language);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(MyApplication.isZh);
		assertEquals("CN", home.getResources().getConfiguration().getLocales().get(0).getCountry());
		// Switches back to English so the changed language is not carried into later tests.
		MyApplication.setLanguage(home, "en_US");
	}

	@Test
	public void oneTapInTheWidgetManagerHidesAShownWidgetOrShowsAHiddenOne() {
		MainActivity home = home();
		// The sugar widget starts hidden, and news starts shown.
		assertEquals(View.GONE, find(home.relativeLayout, DragViewSugar.class).getVisibility());
		ViewManageActivity manager = Robolectric.buildActivity(ViewManageActivity.class).setup().get();
		GridView grid = manager.findViewById(R.id.app_manage_gv);
		// Between them, the taps at positions 8 and 10 are expected to hide the news widget and
		// show the sugar widget. The idle then lets the home screen apply the change.
		grid.performItemClick(null, 8, 0);
		grid.performItemClick(null, 10, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, find(home.relativeLayout, DragViewNews.class).getVisibility());
		assertEquals(View.VISIBLE, find(home.relativeLayout, DragViewSugar.class).getVisibility());
	}

	@Test
	public void theAppsWidgetOpensTheWidgetManagerAndTheAppList() {
		MainActivity home = home();
		GridView tiles = find(home.relativeLayout, DragViewApps.class).findViewById(R.id.appsGridView);
		// In the apps widget, tile 0 opens the widget manager and tile 1 opens the app list.
		tiles.performItemClick(null, 0, 0);
		assertEquals(ViewManageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		tiles.performItemClick(null, 1, 0);
		assertEquals(AppManageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theAppListStartsAnAppAddsItToTheHomeScreenAndUninstallsIt() throws Exception {
		installApp();
		MainActivity home = home();
		AppManageActivity list = Robolectric.buildActivity(AppManageActivity.class).setup().get();
		GridView grid = list.findViewById(R.id.app_manage_gv);
		int position = positionOf(grid);
		grid.performItemClick(null, position, 0);
		assertEquals(APP, shadowOf(list).getNextStartedActivity().getComponent().getPackageName());

		View item = grid.getAdapter().getView(position, null, grid);
		// The long-click listener is called directly with a built item view, because the grid
		// passes no real child view.
		grid.getOnItemLongClickListener().onItemLongClick(grid, item, position, 0);
		// The popup's first action adds the app to the shortcut list held by MyApplication and
		// shows the shortcut icon on the home screen.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_kuajie).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(APP, MyApplication.getAppData().getList().get(0));
		assertEquals(View.VISIBLE, home.findViewById(R.id.imageView_shortcut).getVisibility());

		grid.getOnItemLongClickListener().onItemLongClick(grid, item, position, 0);
		// The second popup action asks the system to uninstall through ACTION_DELETE with a
		// package: URI.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_xiezai).performClick();
		Intent uninstall = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:" + APP, uninstall.getDataString());
	}

	@Test
	public void theRecorderShowsItsRecordings() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "mjrecord");
		dir.mkdirs();
		long time = 1700000000000L;
		// An empty .3gp file named by a number is placed in the mjrecord folder before the home
		// screen starts, so the recorder widget finds it when it is built.
		new File(dir, time + ".3gp").createNewFile();
		DragViewRecord recorder = find(home().relativeLayout, DragViewRecord.class);
		assertFalse(((TextView) recorder.findViewById(R.id.recorder_date1)).getText().toString().isEmpty());
	}

	@Test
	public void theKeyPadSendsBackAndTurnsTheVolumeUp() {
		MainActivity home = home();
		DragViewFW pad = null;
		// The key pad is attached to the window manager rather than to relativeLayout, so it is
		// found among the window's views.
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(home.getWindowManager())).getViews()) {
			if (view instanceof DragViewFW) {
				pad = (DragViewFW) view;
			}
		}
		AudioManager audio = home.getSystemService(AudioManager.class);
		// Volume starts at 3 on the music stream, so one press of volume-up should give 4.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		pad.findViewById(R.id.ivFWVolumeUp).performClick();
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher");
		// With another launcher reported as the top task, the back key is expected both to start
		// the home screen and to broadcast a back key event.
		shadowOf(home.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(top));
		pad.findViewById(R.id.ivFWBack).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Only the last broadcast is checked, since the back press sends it after any earlier
		// ones.
		Intent back = sent.get(sent.size() - 1);
		assertEquals("tpd_send_event", back.getAction());
		assertEquals(KeyEvent.KEYCODE_BACK, back.getIntExtra("send_event", -1));
	}

	@Test
	public void aPickedLogoShowsOnTheHomeScreen() {
		MainActivity home = home();
		LogoManageActivity logos = Robolectric.buildActivity(LogoManageActivity.class).setup().get();
		GridView grid = logos.findViewById(R.id.app_manage_gv);
		// Position 0 in the logo manager is expected to set the home logo to account_check_blue.
		grid.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.account_check_blue,
				shadowOf(((android.widget.ImageView) home.findViewById(R.id.imageView_logo)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aDoubleTapTurnsTheScreenOff() {
		MainActivity home = home();
		long now = SystemClock.uptimeMillis();
		// A down, an up at 50 ms and a second down at 100 ms form the double tap. The 700 ms idle
		// then lets any delayed handling run before the broadcasts are scanned.
		touch(home.relativeLayout, MotionEvent.ACTION_DOWN, 500, 1800, now, 0);
		touch(home.relativeLayout, MotionEvent.ACTION_UP, 500, 1800, now, 50);
		touch(home.relativeLayout, MotionEvent.ACTION_DOWN, 500, 1800, now, 100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		boolean off = false;
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			off |= "screen_control_off".equals(intent.getAction());
		}
		assertTrue(off);
	}
}
