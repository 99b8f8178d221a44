/*
 * Fills the About screen with the CPU serial, the firmware incremental build and the app version,
 * and handles taps on it. onCreateView inflates the layout, stores the hosting activity in
 * mContext and registers this fragment as click listener for the two update buttons and the mirror
 * row. onClick then branches on the view id: the app button calls Beta.checkUpgrade, and taps on
 * the mirror row are counted through the static HideClick counter to open the stock launcher.
 * getVersion reads mContext, so it only works after onCreateView has run.
 */
package com.zalnevio.jmglauncher.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mjlauncher.utils.FontCustom;
import com.zalnevio.jmglauncher.utils.JMGUtils;
import com.zalnevio.mjlauncher7.R;
import com.tencent.bugly.beta.Beta;

import java.io.InputStreamReader;
import java.io.LineNumberReader;

/**
 *
 * @ClassName        AboutFragment
 * @Description      关于详细页面内容填充
 */
public class AboutFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreateView from getActivity(); getVersion dereferences it, so it is null until the
     * view has been created.
     */
    Activity mContext;
    Button check_update_system;
    Button check_update_app;
    RelativeLayout setting_smart_mirror_rl;
    long[] mHits = new long[5];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View view = inflater.inflate(R.layout.about_frame, container, false);
        TextView serial_no = (TextView) view.findViewById(R.id.serial_number_tv);
        serial_no.setText(JMGUtils.getInstance().getCPUSerial());

        TextView firmware_version = (TextView) view.findViewById(R.id.firmware_version_tv);
        firmware_version.setText(JMGUtils.getBuildString("ro.build.version.incremental"));

        TextView launcher_version = (TextView) view.findViewById(R.id.launcher_version_tv);
        // The label is MJ7_ plus getVersion; for example, versionCode 12 and versionName 1.3 give
        // MJ7_V12_1.3.
        launcher_version.setText("MJ7_" + getVersion());

        check_update_system = (Button) view.findViewById(R.id.check_update_system);
        check_update_system.setOnClickListener(this);
        // The system update button is registered for clicks but hidden, so users cannot reach its
        // click case while it stays GONE.
        check_update_system.setVisibility(View.GONE);
        check_update_app = (Button) view.findViewById(R.id.check_update_app);
        check_update_app.setTypeface(FontCustom.setFont(mContext));
        check_update_app.setOnClickListener(this);

        setting_smart_mirror_rl = (RelativeLayout) view.findViewById(R.id.setting_smart_mirror_rl);
        setting_smart_mirror_rl.setOnClickListener(this);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.check_update_system:
                try {
                    Intent intent = new Intent();
                    ComponentName comp = new ComponentName("com.abupdate.fota_demo_iot",
                            "com.abupdate.fota_demo_iot.view.activity.MainActivity");
                    intent.setComponent(comp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.check_update_app:
                Beta.checkUpgrade();
                break;
            case R.id.setting_smart_mirror_rl:
                // Hidden entry: enough taps within a few seconds open the stock launcher
                HideClick hideclick = new HideClick();
                hideclick.start();
                // sIsAlive counts HideClick threads still inside their three-second sleep, so this
                // passes only when at least five are counted at the moment of this tap.
                if (hideclick.sIsAlive >= 5) {
                    try {
                        Intent intent = new Intent();
                        ComponentName comp = new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher");
                        intent.setComponent(comp);
                        startActivity(intent);
                    } catch (Exception e) {
                        // Reached only when starting the Launcher activity throws; each later
                        // class name is tried the same way, and a failure of the last one is only
                        // logged.
                        try {
                            Intent intent2 = new Intent();
                            ComponentName comp2 = new ComponentName("com.android.launcher3",
                                    "com.android.launcher3.uioverrides.QuickstepLauncher");
                            intent2.setComponent(comp2);
                            startActivity(intent2);
                            e.printStackTrace();
                        } catch (Exception e2) {
                            try {
                                Intent intent3 = new Intent();
                                ComponentName comp3 = new ComponentName("com.android.launcher3",
                                        "com.android.searchlauncher.SearchLauncher");
                                intent3.setComponent(comp3);
                                startActivity(intent3);
                                e2.printStackTrace();
                            } catch (Exception e3) {
                                e3.printStackTrace();
                            }
                        }

                    }
                }
                break;
        }
    }

    /**
     * Each started thread raises the shared static counter, sleeps three seconds and then lowers
     * it, never below zero, so a tap counts only for about three seconds; the field is volatile so
     * tap threads see each other's updates.
     */
    static class HideClick extends Thread {
        public volatile static int sIsAlive = 0;

        @Override
        public void run() {
            sIsAlive++;
            try {
                sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (sIsAlive > 0) {
                sIsAlive--;
            }
            super.run();
        }
    }

    /**
     * Builds V<versionCode>_<versionName> from this package's PackageInfo, and returns null if the
     * lookup throws, for example while mContext is still null.
     */
    public String getVersion() {
        try {
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            String vcode = "";
            vcode = "V" + pi.versionCode + "_";
            return vcode + pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs cat on /system/build.prop and reads at most 99 lines for the first one containing
     * ro.build.display.id, returning the trimmed text after its first '='; for example,
     * ro.build.display.id= ABC gives ABC. The sixteen-zero default comes back when the key is
     * absent, the output ends first or reading throws.
     */
    public static String getSystemBuild() {
        String line = "";
        String build = "0000000000000000";
        try {
            Process process = Runtime.getRuntime().exec("cat /system/build.prop");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            for (int i = 1; i < 100; i++) {
                line = input.readLine();
                if (line == null) {
                    break;
                }
                if (line.indexOf("ro.build.display.id") > -1) {
                    build = line.substring(line.indexOf("=") + 1, line.length()).trim();
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return build = "0000000000000000";
        }
        return build;
    }

}
