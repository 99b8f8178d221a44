/*
 * Callback fired when Bluetooth is switched on; it carries no data.
 */
package com.example.mjlauncher.utils.aiaole.interFace;

public interface IBleStateListener {
    /**
     * 蓝牙被打开
     */
    void onBleOpen();
}
