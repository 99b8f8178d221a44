package com.example.mjlauncher;

import android.graphics.drawable.Drawable;

/** One launchable app as the app lists show it. */
public class AppInfo {
	public String appName;
	public String packageName;
	public String className;
	public Drawable appIcon;
	public boolean isSystemApp;
}
