/*
 * Simulates a monitor on Robolectric's Bluetooth shadows. When the code under test connects to the
 * device, the shadow GATT is captured, offered the service, allowed notifications on the readable
 * characteristic and told the connection succeeded. send then delivers a frame to the app's own
 * GATT callback as a characteristic change, and lastWritten reads back what the app wrote. The
 * connection must happen before send or lastWritten is called, since both use the captured gatt.
 */
package com.example.mjlauncher.ble.support;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Looper;

import com.com.example.zhu29.bledemo.util.Contast;

import java.util.UUID;

/** A monitor on Robolectric's Bluetooth shadows: accepts the connection, offers the Contast service, sends frames. */
public class FakeBleDevice {
    public final BluetoothDevice device;
    /**
     * Null until the interceptor runs on connect.
     */
    public BluetoothGatt gatt;
    private final BluetoothGattCharacteristic readable;

    public FakeBleDevice(final String mac) {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        final BluetoothGattService service = new BluetoothGattService(Contast.GATT_SERVICE_PRIMARY,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // Indicate-only characteristic through which frames reach the app.
        readable = new BluetoothGattCharacteristic(Contast.CHARACTERISTIC_READABLE,
                BluetoothGattCharacteristic.PROPERTY_INDICATE, BluetoothGattCharacteristic.PERMISSION_READ);
        // 0x2902 is the standard Client Characteristic Configuration descriptor, which a client
        // writes to turn on notifications or indications.
        readable.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(readable);
        service.addCharacteristic(new BluetoothGattCharacteristic(Contast.CHARACTERISTIC_WRITEABLE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        // Runs when the app opens a GATT connection to this device and receives the GATT object
        // the app will use.
        shadowOf(device).setGattConnectionInterceptor(g -> {
            gatt = g;
            shadowOf(g).addDiscoverableService(service);
            shadowOf(g).allowCharacteristicNotification(readable);
            shadowOf(g).notifyConnection(mac);
        });
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void send(int... frame) {
        byte[] b = new byte[frame.length];
        // The cast keeps the low eight bits, so values such as 0xEE become negative bytes, as they
        // would in a real frame.
        for (int i = 0; i < b.length; i++) b[i] = (byte) frame[i];
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, readable, b);
        // Idles so work the callback posts to the main looper has run by the time send returns.
        idle();
    }

    public byte[] lastWritten() {
        return shadowOf(gatt).getLatestWrittenBytes();
    }
}
