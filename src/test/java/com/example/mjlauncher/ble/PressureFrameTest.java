/*
 * Feeds blood-pressure monitor frames to a DragViewPressure tile over a FakeBleDevice connection,
 * then checks the rows stored for the current user and the screen started. Setup connects the tile
 * and drains the activities started during setup, so each test sees only the effects of its own
 * frames. A result frame must store one row and open PressureActivity whether it arrives whole or
 * in two notifications. An error frame stores nothing and starts nothing.
 */
package com.example.mjlauncher.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.mjlauncher.MainActivity;
import com.example.mjlauncher.PressureActivity;
import com.example.mjlauncher.Utils;
import com.example.mjlauncher.ble.support.FakeBleDevice;
import com.example.mjlauncher.sql.PressureBean;
import com.example.mjlauncher.sql.WeekDatabaseHelp;
import com.example.mjlauncher.view.DragViewPressure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PressureFrameTest {
    private MainActivity activity;
    private FakeBleDevice monitor;
    private ShadowApplication app;

    @Before
    public void connect() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Built directly with null attributes; it takes part only through connect and the
        // notifications that follow.
        DragViewPressure tile = new DragViewPressure(activity, null);
        monitor = new FakeBleDevice("00:11:22:33:44:55");
        tile.connect(monitor.device);
        // Lets the connection, service discovery and notification setup run on the main looper
        // before any frame is sent.
        FakeBleDevice.idle();
        app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedActivity() != null) ;
    }

    /**
     * Reads back through the same database helper the app uses, filtered by the signed-in user id.
     */
    private List<PressureBean> rows() {
        return WeekDatabaseHelp.selectPressureBeanByUserId(WeekDatabaseHelp.createDatabase(activity), Utils.getUserId(activity));
    }

    @Test
    public void resultFrameIsStoredAndOpensPressureScreen() {
        // send idles the looper after delivery, so the row and the started activity are in place
        // when the next lines read them.
        monitor.send(0x55, 0x0E, 0x03, 0, 0, 0, 0, 0, 0, 0x78, 0x00, 0x50, 0x48, 0x00);
        List<PressureBean> rows = rows();
        assertEquals(1, rows.size());
        assertEquals(120, rows.get(0).getHeighPressure());
        assertEquals(80, rows.get(0).getLowPressure());
        assertEquals(72, rows.get(0).getPulse());
        Intent started = app.getNextStartedActivity();
        assertNotNull(started);
        assertEquals(PressureActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void resultFrameSplitOverTwoNotificationsIsStored() {
        // The same 14 bytes as the whole-frame test, split 5 then 9, so the tile must join
        // notifications before parsing.
        monitor.send(0x55, 0x0E, 0x03, 0, 0);
        monitor.send(0, 0, 0, 0, 0x78, 0x00, 0x50, 0x48, 0x00);
        assertEquals(1, rows().size());
        assertEquals(120, rows().get(0).getHeighPressure());
    }

    @Test
    public void errorFrameStoresNothing() {
        monitor.send(0x55, 0x05, 0xEE, 0x01, 0x00);
        assertEquals(0, rows().size());
        assertNull(app.getNextStartedActivity());
    }
}
