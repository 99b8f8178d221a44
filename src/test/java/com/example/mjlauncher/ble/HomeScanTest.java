/*
 * Drives the home screen's Bluetooth LE scan with a hand-built advertisement carrying a scale
 * frame and checks the whole path it triggers. The scale's MAC must be saved in preferences, one
 * weight row stored for the current user, and WeightActivity started. The advertisement goes
 * through the scan callback MainActivity registered, and the main looper is then idled so posted
 * work runs before the assertions.
 */
package com.example.mjlauncher.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.example.mjlauncher.MainActivity;
import com.example.mjlauncher.Utils;
import com.example.mjlauncher.WeightActivity;
import com.example.mjlauncher.sql.WeekDatabaseHelp;
import com.example.mjlauncher.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomeScanTest {

    @Test
    public void scaleAdvertFoundByTheScanReachesTheWeightTileAndBindsTheScale() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Enabled before the activity starts, which is when the scan gets registered.
        shadowOf(adapter).setEnabled(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The loop after this drains activities started during setup, so the next one read is the
        // one the scan result causes.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedActivity() != null) ;

        // flags AD, then manufacturer data (0xFF) holding the 11-byte scale frame
        byte[] record = new byte[31];
        // Each AD structure is length, type, data. Length 2 covers the flags type and its 0x06
        // value; length 12 covers the 0xFF type byte plus the 11 frame bytes placed at indexes 5
        // to 15. The rest of the 31 bytes stays zero.
        byte[] head = {2, 0x01, 0x06, 12, (byte) 0xFF};
        System.arraycopy(head, 0, record, 0, head.length);
        String frame = ScaleFrameTest.FRAME;
        // Two hex digits make one byte, so the 22-character frame string yields 11 bytes.
        for (int i = 0; i < 11; i++) record[5 + i] = (byte) Integer.parseInt(frame.substring(2 * i, 2 * i + 2), 16);
        String mac = "00:11:22:33:44:77";
        // -50 is passed as the RSSI.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(adapter.getRemoteDevice(mac), -50, record);
        ShadowLooper.idleMainLooper();

        assertEquals(mac, SPUtils.get(activity, "bledeviceWeight", ""));
        assertEquals(1, WeekDatabaseHelp.selectWeightInofByUserId(WeekDatabaseHelp.createDatabase(activity), Utils.getUserId(activity)).size());
        Intent started = app.getNextStartedActivity();
        assertNotNull(started);
        assertEquals(WeightActivity.class.getName(), started.getComponent().getClassName());
    }
}
