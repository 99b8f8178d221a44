/*
 * Returns a hardware address as colon-separated hex pairs and picks its source by Android version.
 * From Android M on, it walks the network interfaces and returns the first one named wlan0 or eth0
 * that reports a non-empty hardware address. Older versions ask WifiManager for the current
 * connection info instead. Errors are logged, and the method then returns whatever macSerial
 * holds, initially an empty string.
 */
package com.example.mjlauncher.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import java.net.NetworkInterface;
import java.util.Enumeration;

public class DeviceUtils {

    private final static String TAG = "DeviceUtils";

    public static String getWifiMac(Context context) {
        int sdkVersion = Build.VERSION.SDK_INT;
        String macSerial = "";
        if(sdkVersion >= Build.VERSION_CODES.M ){
            try {
                Enumeration<NetworkInterface> nets = NetworkInterface.getNetworkInterfaces();
                while (nets != null && nets.hasMoreElements()) {
                    NetworkInterface networkInterface = nets.nextElement();
                    byte[] macAddress = networkInterface.getHardwareAddress();
                    // Interfaces with no hardware address, such as loopback, are skipped before
                    // the name check.
                    if(macAddress == null || macAddress.length == 0) {
                        continue;
                    }
                    // 只取 wlan0 或 eth0 网卡的 mac 地址
                    if("wlan0".equalsIgnoreCase(networkInterface.getName()) || "eth0".equalsIgnoreCase(networkInterface.getName())) {
                        StringBuilder builder = new StringBuilder();
                        for (byte b : macAddress) {
                            // Each byte becomes two upper-case hex digits and a colon, so bytes
                            // 0x0A and 0x1B give 0A:1B: before the last colon is removed.
                            builder.append(String.format("%02X:", b));
                        }
                        if (builder.length() > 0) {
                            builder.deleteCharAt(builder.length() - 1);
                        }
                        String willUsedMac = builder.toString();
                        // If neither wlan0 nor eth0 qualifies, the loop ends and the empty string
                        // is returned.
                        if(willUsedMac.length()>0){
                            return willUsedMac;
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while enumerating interfaces is logged as a warning, and the empty
                // string is returned.
                Log.w(TAG, e.toString());
            }
        }else{
            try {
                WifiManager wifiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = null;
                if (wifiManager != null) {
                    info = wifiManager.getConnectionInfo();
                    macSerial = info.getMacAddress();
                }
            } catch(Throwable ex) {
                // Throwable is caught here, so a null connection info is logged and macSerial
                // stays empty.
                Log.w(TAG, "Failed to get mac Info");
            }
        }

        return macSerial;
    }
}
