/*
 * Checks the air-quality screen end to end. A temporary file is named as the ttyS3 serial port
 * through a system property, then a partial and a full 16-byte sensor frame are written to it, and
 * the test polls until the tile grid shows the readings. It then finds the 30-minute slot of the
 * stored day that covers the current time and checks the same readings there. Finally it takes the
 * screen down through pause, stop and destroy, and scans this process's open descriptors to
 * confirm that none still points at the port file.
 */
package com.example.mjlauncher.air;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.example.mjlauncher.MyApplication;
import com.example.mjlauncher.R;
import com.example.mjlauncher.activity.AirQualityActivity;
import com.example.mjlauncher.bean.KongqiPointDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.stream.Stream;

/** Bytes fed to the stand-in of /dev/ttyS3 reach the live tiles and the stored day; leaving the screen closes the port. */
@RunWith(RobolectricTestRunner.class)
public class AirSensorTest {

    /**
     * Builds a fresh view from the adapter for the position and reads its value text, so it sees
     * what the adapter holds now, whether or not a child is attached.
     */
    private static String tile(GridView grid, int pos) {
        return ((TextView) grid.getAdapter().getView(pos, null, grid).findViewById(R.id.tv_item_value)).getText().toString();
    }

    @Test
    public void sensorFrameReachesTilesAndStoredDay() throws Exception {
        File port = File.createTempFile("ttyS3", null);
        // a short read first: the reader skips it and goes on reading
        Files.write(port.toPath(), new byte[]{0x2c, (byte) 0xe4, 0x01});
        // Set before setup() below, so the path is in place when the screen starts.
        System.setProperty("serialport.ttyS3", port.getPath());
        ActivityController<AirQualityActivity> screen = Robolectric.buildActivity(AirQualityActivity.class).setup();
        AirQualityActivity activity = screen.get();
        // Gives the reader a second to take the 3-byte partial on its own, so the full frame
        // arrives as a separate read.
        Thread.sleep(1000);
        // co2 0x0190, HCHO 5, TVOC level 1, PM2.5 0x4b, temperature 25, humidity 55
        Files.write(port.toPath(), new byte[]{0x2c, (byte) 0xe4, 0x01, (byte) 0x90, 0, 5, 0, 1, 0, 0x4b, 0, 0, 25, 0, 55, 0},
                StandardOpenOption.APPEND);
        GridView grid = activity.findViewById(R.id.pressure_icon_head);
        // Polls for up to 140 × 50 ms, about 7 s, and idles the main looper each time so that
        // posted UI updates run; the loop stops once the CO2 tile at position 4 is filled.
        for (int i = 0; i < 140 && tile(grid, 4).isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 0x0190 is 400.
        assertEquals("400ppm", tile(grid, 4));
        assertEquals("25.0°", tile(grid, 1));
        assertEquals("55%", tile(grid, 2));
        assertEquals(activity.getString(R.string.voc_value_good), tile(grid, 3));
        assertEquals(activity.getString(R.string.voc_value_good), tile(grid, 0));

        long now = System.currentTimeMillis();
        KongqiPointDataBean slot = null;
        // If slots overlap, the last matching one wins.
        for (KongqiPointDataBean p : MyApplication.getKongqiData().getList()) {
            if (p.getToDayTime() <= now && now < p.getToDayTime() + 30 * 60 * 1000L) {
                slot = p;
            }
        }
        assertEquals(49, MyApplication.getKongqiData().getList().size());
        assertEquals(400, slot.getCo2());
        // PM2.5 0x4b is 75, stored as text.
        assertEquals("75", slot.getPmTwoFiveStr());
        assertEquals(5, slot.getArofene());
        assertTrue(slot.getTemperature() == 25 && slot.getHumidity() == 55);

        screen.pause().stop().destroy();
        // toRealPath resolves links in the temp path so it can equal the targets read from
        // /proc/self/fd.
        Path portPath = port.toPath().toRealPath();
        // /proc/self/fd holds one symbolic link per open descriptor of this process, so this check
        // works only on Linux; a link that cannot be read counts as no match.
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            assertTrue("the port is closed when the screen goes", fds.noneMatch(fd -> {
                try {
                    return Files.readSymbolicLink(fd).equals(portPath);
                } catch (Exception e) {
                    return false;
                }
            }));
        }
    }
}
