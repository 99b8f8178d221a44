// Stands for the QN scale SDK's callback interface (com.kitnew.ble, not served).
package com.kitnew.ble;

import java.util.List;

public interface QNBleCallback {
    void onConnectStart(QNBleDevice device);

    void onConnected(QNBleDevice device);

    void onDisconnected(QNBleDevice device);

    void onUnsteadyWeight(QNBleDevice device, float weight);

    void onReceivedData(QNBleDevice device, QNData data);

    void onReceivedStoreData(QNBleDevice device, List<QNData> dataList);

    void onCompete(int total);
}
