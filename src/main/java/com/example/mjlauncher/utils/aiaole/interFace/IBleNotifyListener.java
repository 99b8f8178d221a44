package com.example.mjlauncher.utils.aiaole.interFace;

/**
 * Notify subscription callbacks; failure carries no code, and changed values arrive through
 * onCharacteristicChanged.
 */
public interface IBleNotifyListener {
    /**
     * 通知成功
     */
    void onNotifySuccess();

    /**
     * 通知失败
     */
    void onNotifyFailure();

    /**
     *  Characteristic变化会回调这个
     *  notify subscribe命令也会回调这个
     * @param value
     */
    void onCharacteristicChanged(byte[] value);

}
