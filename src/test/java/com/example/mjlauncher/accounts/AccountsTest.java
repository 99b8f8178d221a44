/*
 * Robolectric tests for adding, editing, switching and deleting users. They run in both the
 * settings account tab and AccountActivity. Helpers write users straight into WeekDatabaseHelp and
 * read or set the signed-in id in the add_apps_name_share preferences, where -1 means no user. The
 * UI is then driven by filling the form, tapping rows and pressing dialog buttons. After each UI
 * step the main looper is idled, so toasts, database writes and broadcasts are in place before the
 * asserts.
 */
package com.example.mjlauncher.accounts;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.example.mjlauncher.AccountActivity;
import com.example.mjlauncher.R;
import com.example.mjlauncher.sql.UserBean;
import com.example.mjlauncher.sql.WeekDatabaseHelp;
import com.example.mjlauncher.utils.FileUtil;
import com.zalnevio.jmglauncher.activity.SettingJmgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Inserts a user with fixed age, height, sex and icon type. It returns the id of the first row
	 * found under that name, so names used here should be unique per test.
	 */
	private int addUser(String name, String password) {
		UserBean user = new UserBean();
		user.setName(name);
		user.setAge(30);
		user.setHeight(170);
		user.setSex(1);
		user.setPassword(password);
		user.setIconTpye(5);
		WeekDatabaseHelp.insertUserInfo(WeekDatabaseHelp.createDatabase(app), user);
		return users(name).get(0).getId();
	}

	private ArrayList<UserBean> users(String name) {
		return WeekDatabaseHelp.selectUserInfoByUserName(WeekDatabaseHelp.createDatabase(app), name);
	}

	private int currentUser() {
		return app.getSharedPreferences("add_apps_name_share", Context.MODE_PRIVATE).getInt("user_id", -1);
	}

	private void signIn(int id) {
		// commit writes synchronously, so the signed-in id is stored before any activity reads it.
		app.getSharedPreferences("add_apps_name_share", Context.MODE_PRIVATE).edit().putInt("user_id", id).commit();
	}

	private static Activity settingsAccountTab() {
		// settings_id 2 opens the settings screen on its account tab.
		Activity a = Robolectric.buildActivity(SettingJmgActivity.class, new Intent().putExtra("settings_id", 2)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	private static Activity accountActivity() {
		Activity a = Robolectric.buildActivity(AccountActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/**
	 * Sets all five form fields, presses the save button, then idles so the result is visible to
	 * the asserts.
	 */
	private static void fill(Activity a, String name, String age, String height, String password, String password2) {
		((EditText) a.findViewById(R.id.editText_user_name)).setText(name);
		((EditText) a.findViewById(R.id.editText_user_age)).setText(age);
		((EditText) a.findViewById(R.id.editText_user_height)).setText(height);
		((EditText) a.findViewById(R.id.editText_user_password)).setText(password);
		((EditText) a.findViewById(R.id.editText_user_password2)).setText(password2);
		a.findViewById(R.id.userButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void tapRow(Activity a, int position) {
		ListView list = a.findViewById(R.id.lvUserItems);
		// The real row view is built and passed, so the click listener gets a non-null view. Its
		// position also serves as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean sent(String action) {
		// Scans every broadcast the application has sent during the test, not only the latest one.
		List<Intent> intents = shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents();
		for (Intent intent : intents) {
			if (action.equals(intent.getAction())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void addUserFromTheSettingsAccountTab() {
		Activity a = settingsAccountTab();
		// An eleven-digit age is refused with the age error before the valid entry is saved.
		fill(a, "Bob", "12345678901", "180", "pw1", "pw1");
		assertEquals(a.getString(R.string.input_user_age_error), ShadowToast.getTextOfLatestToast());
		fill(a, "Bob", "40", "180", "pw1", "pw1");

		UserBean bob = users("Bob").get(0);
		assertEquals(40, bob.getAge());
		assertEquals(180, bob.getHeight());
		assertEquals("pw1", bob.getPassword());
		// The list shows one row after the save, since Bob is the only user.
		assertEquals(1, ((ListView) a.findViewById(R.id.lvUserItems)).getAdapter().getCount());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pickedAvatarFollowsTheNewUser() throws Exception {
		// A 400x300 PNG in the public Pictures folder gives the picture dialog one entry to pick.
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		pictures.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(pictures, "me.png"))) {
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Activity a = accountActivity();
		a.findViewById(R.id.accountImage).performClick();
		ListView pictureList = ShadowDialog.getLatestDialog().findViewById(R.id.textListView);
		pictureList.performItemClick(null, 0, 0);
		// Picking a picture copies it under a temporary name in FileUtil.pathString.
		assertTrue(new File(FileUtil.pathString, "mjlauncher_add_account.png").exists());

		fill(a, "Bob", "40", "180", "pw1", "pw1");
		// Saving the user renames the temporary avatar to the user's name.
		assertTrue(new File(FileUtil.pathString, "Bob.png").exists());
		assertFalse(new File(FileUtil.pathString, "mjlauncher_add_account.png").exists());
	}

	@Test
	public void wrongEntriesAreRefusedWithTheirMessage() {
		addUser("Ann", "a");
		Activity a = accountActivity();
		// Three bad entries are tried in turn: a name already in use, passwords that differ, and
		// age 301. Each shows its own toast.
		fill(a, "Ann", "30", "170", "p", "p");
		assertEquals(a.getString(R.string.input_user_name_exist), ShadowToast.getTextOfLatestToast());
		fill(a, "Cid", "30", "170", "p", "q");
		assertEquals(a.getString(R.string.input_user_password_error), ShadowToast.getTextOfLatestToast());
		fill(a, "Cid", "301", "170", "p", "p");
		assertEquals(a.getString(R.string.input_user_age_error), ShadowToast.getTextOfLatestToast());

		// None of the bad entries was stored, so only Ann remains.
		assertEquals(1, WeekDatabaseHelp.selectUserInfo(WeekDatabaseHelp.createDatabase(app)).size());
	}

	@Test
	public void editTheCurrentUserRenamesItsAvatar() throws Exception {
		int id = addUser("Ann", "a");
		addUser("Ben", "b");
		signIn(id);
		new File(FileUtil.pathString).mkdirs();
		// An avatar file for Ann exists before the edit, so the rename can be checked afterwards.
		assertTrue(new File(FileUtil.pathString, "Ann.png").createNewFile());
		Activity a = settingsAccountTab();
		// Tapping the current user's row loads that user into the form for editing.
		tapRow(a, 0);
		assertEquals("Ann", ((EditText) a.findViewById(R.id.editText_user_name)).getText().toString());
		// Renaming to another user's name is refused, and Ben stays a single row.
		fill(a, "Ben", "31", "171", "a", "a");
		assertEquals(a.getString(R.string.input_user_name_exist), ShadowToast.getTextOfLatestToast());
		assertEquals(1, users("Ben").size());
		// The accepted edit keeps the same id. It renames the avatar file and broadcasts
		// change_account.
		fill(a, "Anna", "31", "171", "a", "a");

		UserBean anna = WeekDatabaseHelp.selectUserInfoById(WeekDatabaseHelp.createDatabase(app), id).get(0);
		assertEquals("Anna", anna.getName());
		assertEquals(171, anna.getHeight());
		assertTrue(new File(FileUtil.pathString, "Anna.png").exists());
		assertFalse(new File(FileUtil.pathString, "Ann.png").exists());
		assertTrue(sent("change_account"));
	}

	@Test
	public void switchUserAfterItsPassword() {
		int ann = addUser("Ann", "a");
		int ben = addUser("Ben", "b");
		signIn(ann);
		Activity a = accountActivity();
		// Row 1 is Ben. A wrong password shows the password error toast and keeps Ann signed in.
		tapRow(a, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editText_wifi_password)).setText("x");
		dialog.findViewById(R.id.negativeButton).performClick();
		assertEquals(a.getString(R.string.input_password_error), ShadowToast.getTextOfLatestToast());
		assertEquals(ann, currentUser());

		tapRow(a, 1);
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editText_wifi_password)).setText("b");
		dialog.findViewById(R.id.negativeButton).performClick();
		assertEquals(ben, currentUser());
		assertTrue(sent("change_account"));
		assertTrue(sent("my_user_qiehuan"));
	}

	@Test
	public void deleteTheCurrentUserResetsUserAndTheme() {
		int ann = addUser("Ann", "a");
		addUser("Ben", "b");
		signIn(ann);
		// A non-default theme colour is stored so the reset to 1 can be seen.
		app.getSharedPreferences("theme_color_share", Context.MODE_PRIVATE).edit().putInt("theme_color", 3).commit();
		Activity a = settingsAccountTab();
		ListView list = a.findViewById(R.id.lvUserItems);
		// The long-click listener is called directly on row 0, Ann, and the dialog's
		// negativeButton confirms the delete.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();

		assertTrue(users("Ann").isEmpty());
		// Deleting the signed-in user clears the id to -1, resets the theme colour to 1 and leaves
		// Ben as the only row.
		assertEquals(-1, currentUser());
		assertEquals(1, app.getSharedPreferences("theme_color_share", Context.MODE_PRIVATE).getInt("theme_color", -1));
		assertEquals(1, list.getAdapter().getCount());
	}
}
