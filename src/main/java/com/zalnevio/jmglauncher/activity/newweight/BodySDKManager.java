/*
 * Connects the app to the weighing service. Each init overload stores the context in PUtil,
 * registers the status listener on HttpUtil and requests an access token with the app id and
 * secret. The longer overload also initialises ScanUtil and registers a Bluetooth search listener.
 * getBodyParameter later parses a scan record into weight and impedance and passes them, with the
 * caller's profile fields, to HttpUtil after registering the config listener there.
 */
package com.zalnevio.jmglauncher.activity.newweight;

import android.content.Context;

import com.zalnevio.jmglauncher.activity.newweight.bluetooth.BluetoothUtil;
import com.zalnevio.jmglauncher.activity.newweight.bluetooth.DeviceConfig;
import com.zalnevio.jmglauncher.activity.newweight.bluetooth.ScanUtil;
import com.zalnevio.jmglauncher.activity.newweight.listener.OnConfigListener;
import com.zalnevio.jmglauncher.activity.newweight.listener.OnStatusListener;
import com.zalnevio.jmglauncher.activity.newweight.util.Constants;
import com.zalnevio.jmglauncher.activity.newweight.util.HttpUtil;
import com.zalnevio.jmglauncher.activity.newweight.util.PUtil;

import java.util.HashMap;
import java.util.Map;

public class BodySDKManager {
    private static BodySDKManager bodySDKManager;

    /**
     * Created on the first call and returned on every later call, so all callers share one
     * instance and the listeners registered through it.
     */
    public static BodySDKManager getInstance(){
        if (bodySDKManager == null){
            bodySDKManager = new BodySDKManager();
        }
        return bodySDKManager;
    }

    public void init(Context context, String appId, String appSecret, OnStatusListener statusListener){
        PUtil.init(context);
        HttpUtil.getInstance().setStatusListener(statusListener);
        HttpUtil.getInstance().getAccessToken(appId, appSecret);
    }

    /**
     * Same steps as the four-argument init, with ScanUtil set up with the context and given the
     * search listener before the token request is made.
     */
    public void init(Context context, String appId, String appSecret, ScanUtil.BluetoothSearchListener bluetoothSearchListener, OnStatusListener statusListener){
        PUtil.init(context);
        ScanUtil.getInstance().init(context);
        ScanUtil.getInstance().registerBluetoothListener(bluetoothSearchListener);
        HttpUtil.getInstance().setStatusListener(statusListener);
        HttpUtil.getInstance().getAccessToken(appId, appSecret);
    }

    /**
     * The map must hold the raw scan bytes under SCAN_RECORD; a value of any other type makes the
     * cast throw ClassCastException.
     */
    public void getBodyParameter(Map<String, Object> map, OnConfigListener configListener){
        byte[] scanRecord = (byte[]) map.get(Constants.SCAN_RECORD);
        // The listener is replaced before parsing, so it changes even when the record yields no
        // DeviceConfig and no request is sent.
        HttpUtil.getInstance().setConfigListener(configListener);
        DeviceConfig deviceConfig = BluetoothUtil.parsingData(scanRecord);
        if (deviceConfig != null){
            Map<String, Object> bodyMap = new HashMap<>();
            // Profile entries are copied exactly as the caller gave them, and a missing key is
            // stored as null. Impedance and weight come only from the parsed record, never from
            // the caller's map.
            bodyMap.put(Constants.LOGIN_ACCOUNT, map.get(Constants.LOGIN_ACCOUNT));
            bodyMap.put(Constants.THIRD_USERNO, map.get(Constants.THIRD_USERNO));
            bodyMap.put(Constants.THIRD_NICKNAME, map.get(Constants.THIRD_NICKNAME));
            bodyMap.put(Constants.HEIGHT, map.get(Constants.HEIGHT));
            bodyMap.put(Constants.AGE, map.get(Constants.AGE));
            bodyMap.put(Constants.SEX, map.get(Constants.SEX));
            bodyMap.put(Constants.SCALE_TYPE, map.get(Constants.SCALE_TYPE));
            bodyMap.put(Constants.IMPEDANCE, deviceConfig.getImpedance());
            bodyMap.put(Constants.WEIGHT, deviceConfig.getWeight());
            // 获取体成分数据
            HttpUtil.getInstance().getBodyParameter(bodyMap);
        }
    }

}
