package com.com.example.zhu29.bledemo.util;

import java.util.UUID;

/**
 * GATT service of the blood-pressure monitor and glucose meter: commands are written to the
 * writeable characteristic, frames come back as indications on the readable one.
 */
public class Contast {
    public static final UUID GATT_SERVICE_PRIMARY = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC_READABLE = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC_WRITEABLE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
}
