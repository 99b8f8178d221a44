package com.example.mjlauncher.utils.aiaole.interFace;

/**
 * Indicate subscription callbacks; unlike the notify variant, failure reports a numeric code.
 */
public interface IBleIndicateListener {
    /**
     * 通知成功
     */
    void onIndicateSuccess();

    /**
     * 通知失败
     * @param code
     */
    void onIndicateFailure(int code);

    /**
     *  Characteristic变化会回调这个
     *  notify subscribe命令也会回调这个
     * @param value
     */
    void onCharacteristicChanged(byte[] value);
}
