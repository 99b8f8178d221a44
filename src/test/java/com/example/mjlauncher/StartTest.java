/*
 * Robolectric tests of the app's first screen. They check that with no stored user, LoginActivity
 * hands off straight to MainActivity, which seeds default widget and app rows for user id -1. They
 * also check that a stored user gets in only with the matching password, and that the signed-in
 * user id then resolves to that user.
 */
package com.example.mjlauncher;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.example.mjlauncher.sql.UserBean;
import com.example.mjlauncher.sql.WeekDatabaseHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void withNoUserTheLauncherActivityForwardsToTheHomeScreen() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(BuildConfig.APPLICATION_ID, next.getComponent().getPackageName());
		assertTrue(login.isFinishing());

		// The home screen is built from the forwarded intent, as the framework would do.
		MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertNotNull(home.linearLayout_weather.getChildAt(0));
		// With nobody signed in, the rows are stored under user id -1: twelve widget locations and
		// one app row.
		assertEquals(12, WeekDatabaseHelp.selectLocationByUserId(WeekDatabaseHelp.createDatabase(home), -1).size());
		assertEquals(1, WeekDatabaseHelp.selectAppfByUserId(WeekDatabaseHelp.createDatabase(home), -1).size());
	}

	@Test
	public void aStoredUserSignsInWithTheRightPasswordOnly() {
		UserBean user = new UserBean();
		user.setName("anna");
		user.setPassword("1234");
		WeekDatabaseHelp.insertUserInfo(WeekDatabaseHelp.createDatabase(RuntimeEnvironment.getApplication()), user);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		ListView users = login.findViewById(R.id.lvUserItems);

		// Tapping the first row opens the password dialog. Its negativeButton serves as the
		// confirm button here.
		users.performItemClick(null, 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editText_wifi_password)).setText("4321");
		dialog.findViewById(R.id.negativeButton).performClick();
		// A wrong password starts nothing and leaves the login screen open.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());

		users.performItemClick(null, 0, 0);
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editText_wifi_password)).setText("1234");
		dialog.findViewById(R.id.negativeButton).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertEquals(user.getName(), WeekDatabaseHelp.selectUserInfoById(WeekDatabaseHelp.createDatabase(login), Utils.getUserId(login)).get(0).getName());
		// The static login flag is reset so the sign-in does not carry into later tests.
		MyApplication.isLogin = false;
	}
}
