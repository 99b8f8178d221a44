// Stands for the inuker BLE library's client (com.inuker.bluetooth.library, not served): connect,
// read, write, notify and indicate over android.bluetooth GATT, one operation at a time per device;
// all work and every response run on the main thread.
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleReadResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.inuker.bluetooth.library.Constants.*;

/**
 * Only connect, disconnect, status-listener registration, write, read, notify and indicate are
 * imitated here; the library's client also offers calls such as writeNoRsp, unnotify, unindicate
 * and unregisterConnectStatusListener, which this stub does not have.
 */
public class BluetoothClient {
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int WRITE = 0, READ = 1, NOTIFY = 2, INDICATE = 3;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Conn> conns = new HashMap<>();
    private final Map<String, List<BleConnectStatusListener>> statusListeners = new HashMap<>();

    public BluetoothClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * This stub makes a single connection attempt with no time limit and takes no options; the
     * library's client also has a connect overload that takes BleConnectOptions, with retry counts
     * and timeouts for connecting and for service discovery.
     */
    public void connect(final String mac, final BleConnectResponse response) {
        handler.post(new Runnable() {
            public void run() {
                Conn c = conns.get(mac);
                if (c != null) {
                    if (c.profile != null) response.onResponse(REQUEST_SUCCESS, c.profile);
                    else response.onResponse(REQUEST_FAILED, null);
                    return;
                }
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter == null || mac == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
                    response.onResponse(REQUEST_FAILED, null);
                    return;
                }
                c = new Conn(mac, response);
                conns.put(mac, c);
                BluetoothGatt gatt = adapter.getRemoteDevice(mac).connectGatt(context, false, c);
                if (c.gatt == null) c.gatt = gatt;
                if (gatt == null) c.drop();
            }
        });
    }

    public void disconnect(final String mac) {
        handler.post(new Runnable() {
            public void run() {
                Conn c = conns.get(mac);
                if (c == null) return;
                if (c.gatt != null) c.gatt.disconnect();
                c.drop();
            }
        });
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> list = statusListeners.get(mac);
        if (list == null) statusListeners.put(mac, list = new ArrayList<>());
        if (!list.contains(listener)) list.add(listener);
    }

    public void write(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        enqueue(mac, new Op(WRITE, service, character, value, response));
    }

    public void read(String mac, UUID service, UUID character, BleReadResponse response) {
        enqueue(mac, new Op(READ, service, character, null, response));
    }

    public void notify(String mac, UUID service, UUID character, BleNotifyResponse response) {
        enqueue(mac, new Op(NOTIFY, service, character, null, response));
    }

    public void indicate(String mac, UUID service, UUID character, BleNotifyResponse response) {
        enqueue(mac, new Op(INDICATE, service, character, null, response));
    }

    private void enqueue(final String mac, final Op op) {
        handler.post(new Runnable() {
            public void run() {
                Conn c = conns.get(mac);
                if (c == null || c.profile == null) {
                    op.respond(REQUEST_FAILED, null);
                } else {
                    c.ops.add(op);
                    c.next();
                }
            }
        });
    }

    private void status(String mac, int status) {
        List<BleConnectStatusListener> list = statusListeners.get(mac);
        if (list == null) return;
        for (BleConnectStatusListener l : new ArrayList<>(list)) l.onConnectStatusChanged(mac, status);
    }

    private static class Op {
        final int kind;
        final UUID service, character;
        final byte[] value;
        final Object response;

        Op(int kind, UUID service, UUID character, byte[] value, Object response) {
            this.kind = kind;
            this.service = service;
            this.character = character;
            this.value = value;
            this.response = response;
        }

        void respond(int code, byte[] data) {
            if (kind == WRITE) ((BleWriteResponse) response).onResponse(code);
            else if (kind == READ) ((BleReadResponse) response).onResponse(code, data);
            else ((BleNotifyResponse) response).onResponse(code);
        }
    }

    private class Conn extends BluetoothGattCallback {
        final String mac;
        BleConnectResponse connectResponse;
        BluetoothGatt gatt;
        BleGattProfile profile;
        final ArrayDeque<Op> ops = new ArrayDeque<>();
        Op current;
        final Map<UUID, BleNotifyResponse> subscribed = new HashMap<>();

        Conn(String mac, BleConnectResponse connectResponse) {
            this.mac = mac;
            this.connectResponse = connectResponse;
        }

        void next() {
            while (current == null && !ops.isEmpty()) {
                current = ops.poll();
                if (!start(current)) finish(BluetoothGatt.GATT_FAILURE, null);
            }
        }

        boolean start(Op op) {
            BluetoothGattService s = gatt.getService(op.service);
            BluetoothGattCharacteristic ch = s == null ? null : s.getCharacteristic(op.character);
            if (ch == null) return false;
            if (op.kind == WRITE) {
                ch.setValue(op.value);
                return gatt.writeCharacteristic(ch);
            }
            if (op.kind == READ) return gatt.readCharacteristic(ch);
            BluetoothGattDescriptor d = ch.getDescriptor(CCC);
            if (d == null || !gatt.setCharacteristicNotification(ch, true)) return false;
            subscribed.put(op.character, (BleNotifyResponse) op.response);
            d.setValue(op.kind == NOTIFY ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            return gatt.writeDescriptor(d);
        }

        void finish(int status, byte[] data) {
            Op op = current;
            current = null;
            if (op == null) return;
            int code = status == BluetoothGatt.GATT_SUCCESS ? REQUEST_SUCCESS : REQUEST_FAILED;
            if (code != REQUEST_SUCCESS && op.kind >= NOTIFY) subscribed.remove(op.character);
            op.respond(code, data);
        }

        void drop() {
            if (conns.get(mac) != this) return;
            conns.remove(mac);
            if (gatt != null) gatt.close();
            if (current != null) finish(BluetoothGatt.GATT_FAILURE, null);
            for (Op op : ops) op.respond(REQUEST_FAILED, null);
            ops.clear();
            if (connectResponse != null) connectResponse.onResponse(REQUEST_FAILED, null);
            else status(mac, STATUS_DISCONNECTED);
        }

        private void post(Runnable r) {
            handler.post(r);
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            post(new Runnable() {
                public void run() {
                    if (conns.get(mac) != Conn.this) return;
                    if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                        gatt = g;
                        if (profile == null && !g.discoverServices()) drop();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                        drop();
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            post(new Runnable() {
                public void run() {
                    if (conns.get(mac) != Conn.this || connectResponse == null) return;
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        drop();
                        return;
                    }
                    profile = new BleGattProfile(g.getServices());
                    BleConnectResponse r = connectResponse;
                    connectResponse = null;
                    r.onResponse(REQUEST_SUCCESS, profile);
                    status(mac, STATUS_CONNECTED);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, final int status) {
            done(status, null);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, final int status) {
            done(status, ch.getValue());
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            done(status, null);
        }

        private void done(final int status, byte[] data) {
            final byte[] v = data == null ? null : data.clone();
            post(new Runnable() {
                public void run() {
                    finish(status, v);
                    next();
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch) {
            onCharacteristicChanged(g, ch, ch.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, final BluetoothGattCharacteristic ch, byte[] value) {
            final byte[] v = value == null ? new byte[0] : value.clone();
            post(new Runnable() {
                public void run() {
                    BleNotifyResponse r = subscribed.get(ch.getUuid());
                    if (r != null) r.onNotify(ch.getService().getUuid(), ch.getUuid(), v);
                }
            });
        }
    }
}
