/*
 * Keeps one shared BluetoothClient and one BleClientManager, each created lazily under a lock on
 * the class, and wraps three GATT calls for a device address: subscribing to notifications,
 * reading a device-information characteristic, and writing an encoded user and time command. The
 * instance methods use the static client, which only getClient creates, so getClient must run
 * before any of them.
 */
package com.dornenex.androidlefublesdk;

import android.content.Context;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleReadResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

import java.util.Objects;
import java.util.UUID;

public class BleClientManager {
	private static BleClientManager instance;
	private static BluetoothClient client;
	
	private BleClientManager() {
	}
	
	/**
	 * The context is used only on the first successful call; later calls return the same client
	 * whatever context they pass.
	 */
	public static BluetoothClient getClient(Context mContext) {
		Objects.requireNonNull(mContext, "the mContext is not null");
		if (client == null) {
			synchronized (BleClientManager.class) {
				if (client == null) {
					client = new BluetoothClient(mContext);
				}
			}
		}
		return client;
	}
	
	/**
	 * The context is checked for null but not otherwise used.
	 */
	public static BleClientManager getInstance(Context mContext) {
		Objects.requireNonNull(mContext, "the mContext is not null");
		if (instance == null) {
			synchronized (BleClientManager.class) {
				if (instance == null) {
					instance = new BleClientManager();
				}
			}
		}
		return instance;
	}
	
	
	/**
	 * 读取已连接的数据
	 *
	 * @param macAddress macAddress
	 * @param response   response
	 */
	public void readConnectedData(String macAddress, BleNotifyResponse response) {
		UUID service = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
		UUID character = UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb");
		// Subscribes to characteristic fff4 of service fff0; each notification reaches the caller
		// through response.
		client.notify(macAddress, service, character, response);
	}
	
	/**
	 * 读取蓝牙设备信息数据
	 *
	 * @param macAddress macAddress
	 * @param response   response
	 */
	public void readDeviceInfoConnectedData(String macAddress, BleReadResponse response) {
		UUID service = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
		UUID character = UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb");
		// Reads the Model Number String characteristic of the standard Device Information service
		// once, with no subscription.
		client.read(macAddress, service, character, response);
	}
	
	
	public void sendConnectedData(String macAddress, String userId, String time, BleWriteResponse response) {
		// Tools.sendData builds the command as a hex string, which is turned into raw bytes before
		// writing to characteristic fff1.
		String strCode = Tools.sendData(userId, time);
		byte[] code = Tools.hexStringToByteArray(strCode);
		
		UUID service = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
		UUID character = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
		
		client.write(macAddress, service, character, code, response);
	}
}
