/*
 * Prepares the music tests. It makes a temporary folder of fake mp3 files and registers a content
 * provider under the "media" authority that lists them. It also sets a ShadowMediaPlayer duration
 * and creates PlayService. song() adds files, server() serves the folder and points the
 * "mirror.music" property at it, and waitFor polls the main looper. All of these share the static
 * dir, so setUp must run before the other helpers or the provider's query.
 */
package com.example.mjlauncher.music.support;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.example.mirrorserver.MusicServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import me.wcy.music.service.PlayService;

import static org.robolectric.Shadows.shadowOf;

/** Test rig: starts PlayService as the system would, a MediaStore with files of a folder, and the music stand-in. */
public class MusicRig {
    /**
     * Reassigned on each setUp, so files written after an earlier setUp are no longer listed.
     */
    public static File dir;

    public static File setUp() throws IOException {
        dir = Files.createTempDirectory("music").toFile();
        // Until server() runs, "mirror.music" points at a local address with no rig server behind
        // it.
        System.setProperty("mirror.music", "127.0.0.1:9");
        // Every data source reports a duration of 180000 ms with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        Robolectric.buildService(PlayService.class).create();
        // MediaStore URIs use the "media" authority, so their queries reach Media.query.
        Robolectric.setupContentProvider(Media.class, "media");
        return dir;
    }

    public static File song(String name, String lrc) throws IOException {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Writes 2048 zero bytes, so the song file exists and is not empty.
            out.write(new byte[2048]);
        }
        if (lrc != null) {
            // The lyrics file takes the song's base name, so "One.mp3" gives "One.lrc"; a name
            // without a dot makes substring throw.
            Files.write(new File(dir, name.substring(0, name.lastIndexOf('.')) + ".lrc").toPath(), lrc.getBytes("UTF-8"));
        }
        return f;
    }

    public static MusicServer server() throws IOException {
        MusicServer server = new MusicServer(dir, 0);
        server.start();
        // After start, the property holds the server's own address, so code that reads
        // "mirror.music" later reaches this server. The caller must stop the server.
        System.setProperty("mirror.music", server.address());
        return server;
    }

    /** Runs the main looper until the condition holds (background HTTP / loader work), at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 10000 ms. Each pass idles first, then checks, throws only once the
        // deadline has passed, and sleeps 20 ms so background threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    /** MediaStore audio table over the audio files of the folder. */
    public static class Media extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Rows always carry six values in a fixed order (id, title, artist, album, duration,
            // path), so the caller's projection must name exactly six columns.
            MatrixCursor c = new MatrixCursor(projection);
            File[] files = dir.listFiles((d, n) -> n.endsWith(".mp3"));
            // Sorting by name fixes the ids: "One.mp3", "Three.mp3" and "Two.mp3" get 1, 2 and 3.
            java.util.Arrays.sort(files);
            for (int i = 0; i < files.length; i++) {
                String t = files[i].getName().replace(".mp3", "");
                c.addRow(new Object[]{i + 1, t, "Local Artist", "Album", 180000L, files[i].getPath()});
            }
            return c;
        }

        /**
         * The remaining operations do nothing: insert returns null, and delete and update report 0
         * rows.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
