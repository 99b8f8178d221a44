/*
 * Shows the device's CPU serial, firmware build string and app version on an about screen, and
 * routes clicks from its row and buttons to other activities. onCreateView fills the three text
 * views from getCPUSerial, JMGUtils.getBuildString and getVersion. It then registers the fragment
 * itself as click listener, so each click lands in onClick and is switched on view id. Five clicks
 * on the mirror row within about three seconds, counted through the static counter shared by
 * HideClick threads, try to open a launcher activity. loginByPasswordDialog opens a password
 * dialog that leads to LogoManageActivity.
 */
package com.example.mjlauncher;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mjlauncher.utils.FileUtil;
import com.example.mjlauncher.utils.FontCustom;
import com.example.mjlauncher.wifi.CustomDialogPassword;
import com.zalnevio.jmglauncher.utils.JMGUtils;

import java.io.File;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

public class AboutFragment extends Fragment implements OnClickListener {
    Button check_update_app, check_update_system;
    /**
     * Set in onCreateView from getActivity(). getVersion, the dialog callbacks and the intent
     * helpers all read it, so they need onCreateView to have run first.
     */
    Activity mContext;
    RelativeLayout setting_smart_mirror_rl;
    long mHits[] = new long[5];

    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup parent,
                             Bundle savedInstanceState) {
        // Must be assigned before getVersion is called below, since getVersion reads mContext.
        mContext = getActivity();
        View view = inflate.inflate(R.layout.about_frame, parent, false);
        TextView serial_number_tv = (TextView) view.findViewById(R.id.serial_number_tv);
        serial_number_tv.setText(getCPUSerial());
        TextView firmware_version_tv = (TextView) view.findViewById(R.id.firmware_version_tv);
        firmware_version_tv.setText(JMGUtils.getBuildString("ro.build.version.incremental"));
        TextView launcher_version_tv = (TextView) view.findViewById(R.id.launcher_version_tv);
        // getVersion can return null, which this concatenation shows as the text "null".
        launcher_version_tv.setText("" + getVersion());

        //setting_smart_mirror_rl
        setting_smart_mirror_rl = (RelativeLayout) view.findViewById(R.id.setting_smart_mirror_rl);
        setting_smart_mirror_rl.setOnClickListener(this);
        check_update_system = (Button) view.findViewById(R.id.check_update_system);
        check_update_system.setOnClickListener(this);
        check_update_system.setTypeface(FontCustom.setFont(mContext));

        check_update_app = (Button) view.findViewById(R.id.check_update_app);
        check_update_app.setTypeface(FontCustom.setFont(mContext));
        check_update_app.setOnClickListener(this);
        return view;
    }
    /**
     * Looks for the mirror image first under system/etc and, if that file is absent, under
     * FileUtil.pathString. Returns null when neither file exists, when decoding fails or when an
     * exception is caught.
     */
    private Bitmap getDiskBitmap() {
        Bitmap bitmap = null;
        try {
            String fileString1="system/etc/setting_smart_mirror.png";
            File file1 = new File(fileString1);
            System.out.println("fileString1================="+file1.exists());
            if (file1.exists()) {
                bitmap = BitmapFactory.decodeFile(fileString1);
            } else {
                String fileString2 = FileUtil.pathString + "/setting_smart_mirror.png";
                File file2 = new File(fileString2);
                System.out.println("fileString2================="+file2.exists());
                if (file2.exists()) {
                    bitmap = BitmapFactory.decodeFile(fileString2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    /**
     * Builds a password dialog whose positive button only closes it; the negative button is the
     * one that checks the entry.
     */
    public void loginByPasswordDialog() {
        final CustomDialogPassword dialog = new CustomDialogPassword(getActivity());
        final EditText editText = (EditText) dialog.getEditText();
        dialog.setOnPositiveListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnNegativeListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is trimmed, so surrounding spaces are ignored, and then compared with
                // a fixed string. On a match LogoManageActivity is started through
                // Utils.runAppByIntent; otherwise an error toast is shown. The dialog closes in
                // both cases.
                String password = editText.getText().toString().trim();
                if (password != null && password.equals("mirroradmin")) {
                    System.out.println("------------------------------");
                    Intent intent = new Intent();
                    intent.setClass(mContext, LogoManageActivity.class);
                    Utils.runAppByIntent(null, intent, -1,
                            mContext);
                } else {
                    Toast.makeText(mContext.getApplicationContext(),
                            R.string.input_password_error, Toast.LENGTH_SHORT)
                            .show();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Counts recent clicks: each started thread raises the shared static sIsAlive, sleeps three
     * seconds and lowers it again, so sIsAlive is roughly the number of clicks in the last three
     * seconds. Example: with five clicks one second apart, only the threads of clicks three to
     * five are still alive at the fifth click, so the count is about 3.
     */
    static class HideClick extends Thread {
        public static volatile int sIsAlive = 0;

        @Override
        public void run() {
            sIsAlive++;
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The guard keeps the counter from going below zero.
            if (sIsAlive > 0)
                sIsAlive--;
            super.run();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.setting_smart_mirror_rl:
                // 3秒内连续点击5次触发
                System.out.println("------------onClick------------");
                new HideClick().start();
                // With five or more clicks counted, tries three launcher activity classes of
                // com.android.launcher3 in turn. It moves to the next only if startActivity
                // throws, for example when that class isn't installed; the last failure is only
                // logged.
                if(HideClick.sIsAlive >= 5) {
                    try {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName("com.android.launcher3","com.android.launcher3.Launcher"));
                        startActivity(intent);
                    } catch (Exception e) {
                        try {
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName("com.android.launcher3","com.android.launcher3.uioverrides.QuickstepLauncher"));
                            startActivity(intent);
                            e.printStackTrace();
                        } catch (Exception e1) {
                            try {
                                Intent intent = new Intent();
                                intent.setComponent(new ComponentName("com.android.launcher3", "com.android.searchlauncher.SearchLauncher"));
                                startActivity(intent);
                                e1.printStackTrace();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                }
                break;
            case R.id.check_update_system:
                // Starts the update app's main activity; any exception is logged and the click has
                // no other effect.
                try{
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.abupdate.fota_demo_iot", "com.abupdate.fota_demo_iot.view.activity.MainActivity"));
                    Utils.runAppByIntent(null, intent, -1, mContext);
                }catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }
    public void goToMarket(Context context, String pkg) {
        Uri uri = Uri.parse("market://details?id=" + pkg);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            Utils.runAppByIntent(null, goToMarket, -1, mContext);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns versionCode and versionName joined by an underscore, e.g. code 12 and name "1.3"
     * give "12_1.3"; any exception yields null.
     */
    public String getVersion() {
        try {
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            String version = pi.versionCode+"_"+pi.versionName;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs cat /proc/cpuinfo and returns the text after the first colon of the first line
     * containing "Serial", trimmed, e.g. "Serial : 1234abcd" gives "1234abcd". It reads at most 99
     * lines and stops at end of output. If no such line is found or an exception occurs, it
     * returns a default of sixteen zeros.
     */
    public static String getCPUSerial() {
        String line;
        String result = "0000000000000000";
        try {
            Process pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            int retry = 1;
            while (retry < 100) {
                line = input.readLine();
                if (line != null) {
                    if (line.indexOf("Serial") > -1) {
                        result =
                                line.substring(line.indexOf(":") + 1, line.length()).trim();
                        return result;
                    }
                } else {
                    break;
                }
                retry++;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
}
