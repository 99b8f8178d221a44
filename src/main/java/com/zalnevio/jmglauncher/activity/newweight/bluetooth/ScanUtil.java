/*
 * A lazily created single instance holds the Bluetooth adapter and one listener. init must run
 * before registerBluetoothListener, or no scan starts. Registering replaces the previous listener
 * and starts an LE scan only when the adapter exists and is enabled; each advert record is then
 * passed on unchanged.
 */
package com.zalnevio.jmglauncher.activity.newweight.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

/**
 * Scans for BLE adverts and hands each scan record to the registered listener.
 */
public class ScanUtil {
    private static ScanUtil scanUtil;
    private BluetoothAdapter adapter;
    private BluetoothSearchListener listener;

    public interface BluetoothSearchListener {
        void onSearch(BluetoothDevice device, int rssi, byte[] scanRecord);
    }

    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (listener != null) {
                listener.onSearch(device, rssi, scanRecord);
            }
        }
    };

    public static ScanUtil getInstance() {
        if (scanUtil == null) {
            scanUtil = new ScanUtil();
        }
        return scanUtil;
    }

    public void init(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // The adapter stays null when the Bluetooth service is unavailable. Registering then only
        // stores the listener and starts no scan.
        adapter = manager == null ? null : manager.getAdapter();
    }

    public void registerBluetoothListener(BluetoothSearchListener listener) {
        this.listener = listener;
        if (adapter != null && adapter.isEnabled()) {
            adapter.startLeScan(scanCallback);
        }
    }
}
