/*
 * Network helpers: one checks that an active network exists and is available, and the other probes
 * reachability by running the system ping command. The static IP and flag fields are shared
 * mutable state.
 */
package com.example.mjlauncher.utils;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetUtils {

    /**
     * Reassigned on each call to isHasNetworkAvailable.
     */
    private static ConnectivityManager manager;
    public static String IP = "";

    /**
     * 检测网络是否连接
     */
    @SuppressWarnings({"deprecation", "deprecation"})
    public static boolean isHasNetworkAvailable(Context context) {
        boolean flag = false;
        if (context == null) {
            return false;
        }
        try {
            manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // A missing service or no active network counts as no network, and any exception also
            // yields false.
            if (manager == null || manager.getActiveNetworkInfo() == null) {
                flag = false;
            } else if (manager.getActiveNetworkInfo().isAvailable()) {
                flag = true;
            } else {
                flag = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return flag;
    }

    /**
     * 通过ping检测主机是否可达
     */
    public static boolean ping(String ip) {
        boolean flag = false;
        Process process = null;
        try {
            // Sends two probes with a ten-second deadline. waitFor blocks the calling thread until
            // ping exits, and exit status 0 means a reply came back.
            process = Runtime.getRuntime().exec(new String[] {"ping", "-c", "2", "-w", "10", ip});
            int status = process.waitFor();
            flag = status == 0;
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    public static boolean hasNetFlag = false;
    public static boolean isSetDns = false;
}
