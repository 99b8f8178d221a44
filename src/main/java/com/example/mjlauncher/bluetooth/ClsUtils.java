/*
 * Looks up a public no-argument method by name on btClass and invokes it on btDevice, returning
 * its Boolean result; lookup and invocation failures reach the caller as exceptions.
 */
package com.example.mjlauncher.bluetooth;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/**
 * Bonding through BluetoothDevice's hidden methods, called by reflection.
 */
public class ClsUtils {

	public static boolean createBond(Class btClass, BluetoothDevice btDevice) throws Exception {
		Method createBondMethod = btClass.getMethod("createBond");
		return (Boolean) createBondMethod.invoke(btDevice);
	}

	public static boolean removeBond(Class btClass, BluetoothDevice btDevice) throws Exception {
		Method removeBondMethod = btClass.getMethod("removeBond");
		return (Boolean) removeBondMethod.invoke(btDevice);
	}
}
