// Stands for the inuker BLE library's notify/indicate callback (not served): onResponse reports the
// subscription, onNotify each value the device sends.
package com.inuker.bluetooth.library.connect.response;

import java.util.UUID;

public interface BleNotifyResponse {
    void onNotify(UUID service, UUID character, byte[] value);

    void onResponse(int code);
}
