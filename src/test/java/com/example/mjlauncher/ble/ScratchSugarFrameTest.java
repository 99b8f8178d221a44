package com.example.mjlauncher.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.mjlauncher.MainActivity;
import com.example.mjlauncher.SugarActivity;
import com.example.mjlauncher.Utils;
import com.example.mjlauncher.ble.support.FakeBleDevice;
import com.example.mjlauncher.sql.SugarBean;
import com.example.mjlauncher.sql.WeekDatabaseHelp;
import com.example.mjlauncher.view.DragViewSugar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScratchSugarFrameTest {

    @Test
    public void infoThenResultFrameIsStoredAndOpensSugarScreen() {
        MainActivity activity = com.example.mjlauncher.ble.support.ScratchAct.make();
        DragViewSugar tile = new DragViewSugar(activity);
        FakeBleDevice meter = new FakeBleDevice("00:11:22:33:44:66");
        tile.connect(meter.device);
        FakeBleDevice.idle();
        assertEquals(0x00, meter.lastWritten()[2]);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedActivity() != null) ;

        meter.send(0x55, 0x0F, 0x00, 0x01, 0x01, 0, 0, 0, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x00);
        assertEquals(0x03, meter.lastWritten()[2]);
        meter.send(0x55, 0x0C, 0x03, 24, 5, 6, 7, 8, 0x00, 0x5A, 0x00, 0x00);

        List<SugarBean> rows = WeekDatabaseHelp.selectSugarBeanByUserId(WeekDatabaseHelp.createDatabase(activity), Utils.getUserId(activity));
        assertEquals(1, rows.size());
        assertEquals("5.0", rows.get(0).getSugar());
        Intent started = app.getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SugarActivity.class.getName(), started.getComponent().getClassName());
    }
}
