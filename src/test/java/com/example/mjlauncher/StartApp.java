/*
 * Runs as a single Robolectric test that boots the app against local servers and reports what its
 * final screen shows. The server addresses are set as system properties before any activity is
 * built, and the PNG is drawn only after the activity chain and the wait loop have finished.
 */
package com.example.mjlauncher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.mirrorserver.MirrorServer;
import com.example.mirrorserver.MusicServer;
import com.example.mjlauncher.weather.support.MirrorRig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (the host's part, as the device would do it): starts the stand-in servers on
 * loopback (weather, IP lookups and news from -Dmirror.data, music from -Dmirror.songs), connects the
 * Wi-Fi, starts the launcher activity of the manifest, or -Dactivity=<class name>, follows the
 * activities it starts, gives the network answers two seconds, prints the texts on the window and
 * writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1080dp-h1920dp-mdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		MirrorServer mirror = new MirrorServer(new File(System.getProperty("mirror.data", "target/mirror-data")), 0);
		mirror.start();
		System.setProperty("mirror.server", mirror.address());
		// The same mirror address is published under every property name listed in
		// MirrorServer.SETTINGS.
		for (String setting : MirrorServer.SETTINGS) System.setProperty(setting, mirror.address());
		MusicServer music = new MusicServer(new File(System.getProperty("mirror.songs", "target/mirror-songs")), 0);
		music.start();
		System.setProperty("mirror.music", music.address());
		MirrorRig.network(true);
		Class<?> cls = Class.forName(System.getProperty("activity", LoginActivity.class.getName()));
		Activity activity = Robolectric.buildActivity(cls.asSubclass(Activity.class)).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent next;
		// The loop follows explicit intents to this app's own package. It stops at the first
		// intent with no component, one for another package, or when the queue is empty. Each
		// activity is built with its intent, so extras reach it, and the last one built is the one
		// reported.
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
				&& next.getComponent() != null && next.getComponent().getPackageName().equals(BuildConfig.APPLICATION_ID)) {
			Class<? extends Activity> nextClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			activity = Robolectric.buildActivity(nextClass, next).setup().get();
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		// Each round sleeps 50 ms of real time, so background threads can answer, then advances
		// the main looper 100 ms to run their posted callbacks. That is 1000 ms of wall clock and
		// 2000 ms of looper time in total.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getClass().getName());
		printTexts(root);
		// Bitmap.createBitmap rejects a zero width or height, so each size is raised to at least 1
		// px for a root that was never measured.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== PNG: target/screen.png");
		mirror.stop();
		music.stop();
	}

	/**
	 * Prints non-empty TextView text depth-first, which includes buttons and edit fields. Any view
	 * that is INVISIBLE or GONE is skipped together with its whole subtree.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
