package com.com.example.zhu29.bledemo.util;

import android.content.Context;

import com.example.mjlauncher.utils.aiaole.interFace.IBleConnectStatusListener;
import com.example.mjlauncher.utils.aiaole.interFace.IBleIndicateListener;
import com.example.mjlauncher.utils.aiaole.interFace.IBleWriteListener;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.Constants;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * One BluetoothClient for the whole app; each device address keeps the listener of its last
 * connect call, which hears the disconnect. The home screen hears every change to show its
 * Bluetooth icon.
 */
public class ZBleManager {
    private static ZBleManager instance;
    private Context mContext;
    private BluetoothClient mClient;
    private final Map<String, IBleConnectStatusListener> mListeners = new HashMap<>();
    private final Set<String> mConnected = new HashSet<>();
    private Runnable mOnConnectionChange;
    private final BleConnectStatusListener mStatusListener = (mac, status) -> {
        if (status == Constants.STATUS_CONNECTED) mConnected.add(mac);
        else mConnected.remove(mac);
        IBleConnectStatusListener l = mListeners.get(mac);
        if (l != null && status == Constants.STATUS_DISCONNECTED) l.onDisConnected(mac);
        if (mOnConnectionChange != null) mOnConnectionChange.run();
    };

    public static synchronized ZBleManager getInstance() {
        if (instance == null) instance = new ZBleManager();
        return instance;
    }

    public void initBle(Context context) {
        Context app = context.getApplicationContext();
        if (mClient == null || mContext != app) {
            mContext = app;
            mClient = new BluetoothClient(app);
            mListeners.clear();
            mConnected.clear();
        }
    }

    public void setOnConnectionChange(Runnable onChange) {
        mOnConnectionChange = onChange;
    }

    public boolean hasConnected() {
        return !mConnected.isEmpty();
    }

    public void connect(final String mac, final IBleConnectStatusListener listener) {
        if (mListeners.put(mac, listener) == null) mClient.registerConnectStatusListener(mac, mStatusListener);
        listener.onStartConnect();
        mClient.connect(mac, (code, profile) -> {
            if (code == Constants.REQUEST_SUCCESS) listener.onConnectSuccess(code, profile, mac);
            else listener.onConnectFail();
        });
    }

    public void write(String mac, UUID service, UUID character, byte[] data, final IBleWriteListener listener) {
        mClient.write(mac, service, character, data, code -> {
            if (code == Constants.REQUEST_SUCCESS) listener.onWriteSuccess();
            else listener.onWriteFailure(code);
        });
    }

    public void indicate(String mac, UUID service, UUID character, final IBleIndicateListener listener) {
        mClient.indicate(mac, service, character, new BleNotifyResponse() {
            @Override
            public void onNotify(UUID s, UUID c, byte[] value) {
                listener.onCharacteristicChanged(value);
            }

            @Override
            public void onResponse(int code) {
                if (code == Constants.REQUEST_SUCCESS) listener.onIndicateSuccess();
                else listener.onIndicateFailure(code);
            }
        });
    }
}
