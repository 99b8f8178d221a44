// Stands for the inuker BLE library's write callback (not served).
package com.inuker.bluetooth.library.connect.response;

public interface BleWriteResponse {
    void onResponse(int code);
}
