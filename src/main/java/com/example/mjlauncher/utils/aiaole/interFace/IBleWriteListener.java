/*
 * Reports the outcome of a Bluetooth write, with a failure code.
 */
package com.example.mjlauncher.utils.aiaole.interFace;

public interface IBleWriteListener {

    /**
     * 蓝牙写成功
     */
    void onWriteSuccess();

    /**
     * 蓝牙写失败
     * @param code
     */
    void onWriteFailure(int code);
}
