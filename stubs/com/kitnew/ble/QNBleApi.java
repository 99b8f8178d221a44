// Stands for the QN scale SDK's connection API (com.kitnew.ble, not served). No QN scale can be
// reached here, so autoConnect finds none and reports a finished run with 0 readings.
package com.kitnew.ble;

import java.util.Date;

public class QNBleApi {
    public void autoConnect(String id, int height, int gender, Date birthday, QNBleCallback callback) {
        callback.onCompete(0);
    }
}
