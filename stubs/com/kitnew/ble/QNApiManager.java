// Stands for the QN scale SDK entry point (com.kitnew.ble, not served): hands out one QNBleApi.
package com.kitnew.ble;

import android.content.Context;

public class QNApiManager {
    private static QNBleApi api;

    public static synchronized QNBleApi getApi(Context context) {
        if (api == null) api = new QNBleApi();
        return api;
    }
}
