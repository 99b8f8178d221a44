package com.zalnevio.jmglauncher.activity.newweight.bluetooth;

public class BluetoothUtil {

    /**
     * Finds the scale frame in the manufacturer data (AD type 0xFF) of a scan record: weight
     * little-endian in bytes 3-4 (0.01 kg), impedance little-endian in bytes 5-7, lock flag in byte
     * 9 (0x00 or 0x36). Returns null when there is no frame, or the reading is not locked yet.
     */
    public static DeviceConfig parsingData(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        int i = 0;
        while (i + 1 < scanRecord.length) {
            // The length byte counts the type byte plus the data; the next structure starts at i +
            // len + 1.
            int len = scanRecord[i] & 0xff;
            // A zero length ends the significant part, and a structure running past the end stops
            // parsing.
            if (len == 0 || i + len >= scanRecord.length) {
                break;
            }
            // len - 1 is the data length. At least 10 data bytes keep f + 9 in range.
            if ((scanRecord[i + 1] & 0xff) == 0xff && len - 1 >= 10) {
                int f = i + 2;
                int flag = scanRecord[f + 9] & 0xff;
                if (flag != 0x00 && flag != 0x36) {
                    return null;
                }
                // Example: bytes 0x58 0x1B give 7000, which is 70.00 kg.
                double weight = 0.01 * ((scanRecord[f + 3] & 0xff) | (scanRecord[f + 4] & 0xff) << 8);
                int impedance = (scanRecord[f + 5] & 0xff) | (scanRecord[f + 6] & 0xff) << 8 | (scanRecord[f + 7] & 0xff) << 16;
                // A zero weight counts as no reading.
                return weight > 0 ? new DeviceConfig(weight, impedance) : null;
            }
            i += len + 1;
        }
        return null;
    }
}
