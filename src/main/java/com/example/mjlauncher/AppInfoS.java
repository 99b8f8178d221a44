/*
 * Holds an app name and package name plus three ints: x, y and state.
 */
package com.example.mjlauncher;

public class AppInfoS {
	String appName, packageName;
	int x, y,state;

}
