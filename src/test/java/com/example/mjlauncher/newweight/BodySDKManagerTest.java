/*
 * Tests BodySDKManager against a local BodyServer. After init succeeds, getBodyParameter with
 * FRAME and a profile must give values equal to those HTPeopleGeneral computes directly. A token
 * set by the test must be rejected, and a frame with one byte changed must give no callback. Each
 * listener stores its value in result[0], and await polls for it.
 */
package com.example.mjlauncher.newweight;

import android.content.Context;
import android.os.Looper;

import com.example.mirrorserver.BodyServer;
import com.holtek.libHTBodyfat.HTPeopleGeneral;
import com.zalnevio.jmglauncher.activity.newweight.BodySDKManager;
import com.zalnevio.jmglauncher.activity.newweight.listener.OnConfigListener;
import com.zalnevio.jmglauncher.activity.newweight.listener.OnStatusListener;
import com.zalnevio.jmglauncher.activity.newweight.util.Constants;
import com.zalnevio.jmglauncher.activity.newweight.util.PUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BodySDKManagerTest {
    // Flags AD, then manufacturer data holding a locked CF frame: 65.50 kg, impedance 500.
    private static final byte[] FRAME = {2, 1, 6, 12, (byte) 0xFF, (byte) 0xCF, 0, 0, (byte) 0x96, 0x19, (byte) 0xF4, 1, 0, 0, 0, 0};

    private final BodyServer server = new BodyServer();
    /**
     * One slot is shared by all listeners; await clears it after reading, so each await sees only
     * the next callback.
     */
    private final Object[] result = new Object[1];
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        PUtil.init(context);
        // start(0) returns the port, and the server URL is stored under SERVER_URL before any
        // manager call.
        PUtil.putString(PUtil.SERVER_URL, "http://127.0.0.1:" + server.start(0));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Object await() throws InterruptedException {
        // Waits at most 250 × 20 ms, about 5 s, and returns null if nothing arrived, which the
        // last assertion relies on.
        for (int i = 0; i < 250 && result[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Object r = result[0];
        result[0] = null;
        return r;
    }

    private final OnConfigListener configListener = new OnConfigListener() {
        public void onSuccess(Map<String, Object> parameters) { result[0] = parameters; }
        public void onFailure(String msg) { result[0] = msg; }
    };

    /**
     * The profile is height 170, age 30 and sex 1, together with the shared FRAME.
     */
    private static Map<String, Object> request() {
        Map<String, Object> map = new HashMap<>();
        map.put(Constants.SCAN_RECORD, FRAME);
        map.put(Constants.HEIGHT, 170);
        map.put(Constants.AGE, 30);
        map.put(Constants.SEX, 1);
        return map;
    }

    @Test
    public void bodyParametersComputedFromFrame() throws Exception {
        BodySDKManager.getInstance().init(context, "mirror", "secret", new OnStatusListener() {
            public void onSuccess() { result[0] = "ready"; }
            public void onFailure(String msg) { result[0] = msg; }
        });
        assertEquals("ready", await());

        BodySDKManager.getInstance().getBodyParameter(request(), configListener);
        @SuppressWarnings("unchecked")
        Map<String, Object> p = (Map<String, Object>) await();
        // The expected values come from the same library, whose getBodyfatParameters must return 0
        // before its fields are compared.
        HTPeopleGeneral expected = new HTPeopleGeneral(65.5, 170, 1, 30, 500);
        assertEquals(0, expected.getBodyfatParameters());
        assertEquals(65.5, (Double) p.get("weight"), 1e-9);
        assertEquals(expected.htBodyfatPercentage, (Double) p.get("bodyFat"), 1e-9);
        assertEquals(expected.htMuscleKg, (Double) p.get("muscle"), 1e-9);
        // BMR is compared as the integer part of the returned double.
        assertEquals(expected.htBMR, ((Double) p.get("bmr")).intValue());
    }

    @Test
    public void forgedTokenAndUnsettledFrameGiveNoParameters() throws Exception {
        // The token is written straight into PUtil, and the call must fail with "invalid access
        // token".
        PUtil.putString(PUtil.ACCESS_TOKEN, "forged");
        BodySDKManager.getInstance().getBodyParameter(request(), configListener);
        assertEquals("invalid access token", await());

        FRAME[14] = 0x20;
        BodySDKManager.getInstance().getBodyParameter(request(), configListener);
        // The byte is restored before waiting so the change cannot leak; assertNull means no
        // callback came within the wait.
        FRAME[14] = 0;
        assertNull(await());
    }
}
