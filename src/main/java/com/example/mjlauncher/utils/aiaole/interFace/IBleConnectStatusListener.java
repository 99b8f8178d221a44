package com.example.mjlauncher.utils.aiaole.interFace;

import com.inuker.bluetooth.library.model.BleGattProfile;

/**
 * Callback set for one BLE connection attempt; onConnectSuccess carries the discovered GATT
 * profile and the device MAC.
 */
public interface IBleConnectStatusListener {
    /**
     * 开始链接
     */
    void onStartConnect();

    /**
     * 连接成功
     * @param code
     * @param data
     */
    void onConnectSuccess(int code, BleGattProfile data, String mac);

    /**
     * 连接失败
     */
    void onConnectFail();

    /**
     * 已断开某个设备
     * @param mac 返回断开 设备的 mac 地址
     */
    void onDisConnected(String mac);
}
