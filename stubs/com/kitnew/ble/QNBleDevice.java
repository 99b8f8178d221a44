// Stands for the QN scale SDK's device record (com.kitnew.ble, not served).
package com.kitnew.ble;

public class QNBleDevice {
    private final String deviceName;
    private final String mac;

    public QNBleDevice(String deviceName, String mac) {
        this.deviceName = deviceName;
        this.mac = mac;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getMac() {
        return mac;
    }
}
