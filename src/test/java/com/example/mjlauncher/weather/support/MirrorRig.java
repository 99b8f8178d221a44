package com.example.mjlauncher.weather.support;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.example.mirrorserver.MirrorServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** A data folder for the stand-in server, the server itself on a free loopback port, and a wait that runs the main looper. */
public class MirrorRig {
    public final File dir;
    public MirrorServer server;

    public MirrorRig() throws Exception {
        dir = Files.createTempDirectory("mirror").toFile();
    }

    public MirrorRig file(String path, String text) throws Exception {
        File f = new File(dir, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return this;
    }

    public MirrorRig news(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            // Three-digit names keep the server's name sort in numeric order, 002 before 010; days
            // cycle 1 to 9 through i % 9 + 1, so item 9 gets day 1.
            file(String.format("news/%03d.json", i), "{\"title\":\"title " + i + "\",\"time\":\"2024-05-0" + (i % 9 + 1)
                    + " 08:00\",\"src\":\"src " + i + "\",\"category\":\"c\",\"pic\":\"\",\"content\":\"<p>body " + i
                    + "</p>\",\"url\":\"\",\"weburl\":\"\"}");
        }
        return this;
    }

    public MirrorRig start() throws Exception {
        server = new MirrorServer(dir, 0);
        server.start();
        System.setProperty("mirror.server", server.address());
        for (String setting : MirrorServer.SETTINGS) System.setProperty(setting, server.address());
        return this;
    }

    public void stop() {
        if (server != null) server.stop();
        System.setProperty("mirror.server", "127.0.0.1:9");
        for (String setting : MirrorServer.SETTINGS) System.setProperty(setting, "127.0.0.1:9");
    }

    public static void network(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The last two arguments are availability, always true, and the connection state, which
        // follows the flag.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected));
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 250 rounds of 100 ms fake time and a 20 ms sleep give the condition about 25 s on the
        // looper clock and 5 s of real time.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("condition not reached");
    }
}
