/*
 * Drives the music screen with files written by MusicRig and a MusicServer that lists and serves
 * them. It covers playing a local file with its lyrics, paging the online list, loving and then
 * deleting a song, search, and a failed search. MusicRig.waitFor polls each condition while
 * background work and the main thread catch up. JUnit makes a new instance per test, so server is
 * null unless that test started one.
 */
package com.example.mjlauncher.music;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.example.mirrorserver.MusicServer;
import com.example.mjlauncher.R;
import com.example.mjlauncher.activity.MediaActivity;
import com.example.mjlauncher.music.support.MusicRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import me.wcy.lrcview.LrcView;
import me.wcy.music.model.Music;
import me.wcy.music.model.OnlineMusic;
import me.wcy.music.service.AudioPlayer;
import me.wcy.music.storage.db.DBManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MusicScreenTest {
    private MusicServer server;

    @Before
    public void setUp() throws Exception {
        MusicRig.setUp();
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
        // Puts the music address back to a fixed loopback port with no server here, so later tests
        // don't reach a stopped server's port.
        System.setProperty("mirror.music", "127.0.0.1:9");
    }

    private static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    /**
     * Measures and lays out at exactly 800×1200 so each ListView creates the child rows that
     * getChildAt reads and can tell which rows are visible.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 800, 1200);
    }

    @Test
    public void localFilesAreListedAndOnePlaysWithItsLyrics() throws Exception {
        MusicRig.song("a.mp3", null);
        final java.io.File b = MusicRig.song("b.mp3", "[00:00.00]first line\n[00:05.00]second line\n");
        final MediaActivity a = Robolectric.buildActivity(MediaActivity.class).setup().get();
        // Both files must be listed before a click can pick one.
        MusicRig.waitFor(() -> list(a, R.id.music_local_list).getAdapter().getCount() == 2);

        a.findViewById(R.id.lrc_local).performClick();
        ListView local = list(a, R.id.music_local_list);
        // Position 1 is expected to be b.mp3, the only song given lyrics.
        local.performItemClick(null, 1, 1);
        MusicRig.waitFor(() -> AudioPlayer.get().isPlaying());
        assertEquals(b.getPath(), AudioPlayer.get().getPlayMusic().getPath());
        LrcView lrc = (LrcView) a.findViewById(R.id.lrc_view_full);
        // Gives the view a size so that it draws. The Canvas subclass below records each string
        // passed to drawText instead of drawing it, so the assertion checks which lyric lines were
        // drawn.
        lrc.layout(0, 0, 400, 400);
        final java.util.List<String> drawn = new java.util.ArrayList<>();
        lrc.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(400, 400, android.graphics.Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                drawn.add(text);
            }
        });
        assertTrue(drawn.contains("first line"));
    }

    @Test
    public void onlineListLoadsFromServerMoreAtItsEndAndASongPlays() throws Exception {
        // Makes 25 files, Song 10 to Song 34. The server sorts by name and numbers them from 1, so
        // the first page of 20 runs from Song 10 to Song 29.
        for (int i = 10; i < 35; i++) MusicRig.song("Singer - Song " + i + ".mp3", null);
        server = MusicRig.server();
        final MediaActivity a = Robolectric.buildActivity(MediaActivity.class).setup().get();
        final ListView online = list(a, R.id.music_list);
        MusicRig.waitFor(() -> online.getAdapter().getCount() == 20);

        online.setSelection(19);
        layout(a.getWindow().getDecorView());
        ((android.widget.AbsListView.OnScrollListener) online).onScrollStateChanged(online, 0);
        MusicRig.waitFor(() -> online.getAdapter().getCount() == 25);
        // Item 20 is the 21st file: 10 + 20 = Song 30.
        assertEquals("Song 30", ((OnlineMusic) online.getAdapter().getItem(20)).getTitle());

        online.performItemClick(null, 1, 1);
        MusicRig.waitFor(() -> AudioPlayer.get().isPlaying());
        Music playing = AudioPlayer.get().getPlayMusic();
        assertEquals("Song 11", playing.getTitle());
        assertEquals("Singer", playing.getArtist());
        // Row 1 is song_id 2, and its play link is the file URL the server builds from the Host
        // header.
        assertEquals("http://" + server.address() + "/music/file?songid=2", playing.getPath());
    }

    @Test
    public void songIsLovedThenDeletedAfterConfirm() throws Exception {
        MusicRig.song("Singer - Loved.mp3", "[00:01.00]la\n");
        server = MusicRig.server();
        final MediaActivity a = Robolectric.buildActivity(MediaActivity.class).setup().get();
        final ListView online = list(a, R.id.music_list);
        MusicRig.waitFor(() -> online.getAdapter().getCount() == 1);
        layout(a.getWindow().getDecorView());

        ((CheckBox) online.getChildAt(0).findViewById(R.id.cb_action)).performClick();
        MusicRig.waitFor(() -> AudioPlayer.get().getMusicList().size() == 1);
        assertEquals("Loved", DBManager.get().loadMusicList().get(0).getTitle());
        assertTrue(new java.io.File(AudioPlayer.get().getMusicList().get(0).getLrcPath()).isFile());

        a.findViewById(R.id.song_list_rbtn).performClick();
        // Laid out again so the love list, now shown, has a child row to click.
        layout(a.getWindow().getDecorView());
        ListView love = list(a, R.id.music_love_list);
        love.getChildAt(0).findViewById(R.id.cb_action).performClick();
        // Deleting from the love list asks first; the confirm button in the latest dialog
        // completes it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(AudioPlayer.get().getMusicList().isEmpty());
        assertTrue(DBManager.get().loadMusicList().isEmpty());
        assertEquals(0, love.getAdapter().getCount());
    }

    @Test
    public void searchShowsMatchingSongsAndPlaysTheChosenOne() throws Exception {
        for (String n : new String[]{"A - Rain", "B - Sun", "C - Rainbow", "D - Snow"}) MusicRig.song(n + ".mp3", null);
        server = MusicRig.server();
        final MediaActivity a = Robolectric.buildActivity(MediaActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.media_search_edit)).setText("Rain");
        a.findViewById(R.id.media_search_btn).performClick();
        MusicRig.waitFor(() -> a.findViewById(R.id.lv_search_music_list) != null
                && list(a, R.id.lv_search_music_list).getVisibility() == View.VISIBLE);
        ListView found = list(a, R.id.lv_search_music_list);
        // the search filters the page of two songs from offset 2: Rainbow and Snow
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(null, 0, 0);
        MusicRig.waitFor(() -> AudioPlayer.get().isPlaying());
        assertEquals("Rainbow", AudioPlayer.get().getPlayMusic().getTitle());
    }

    @Test
    public void failedSearchRequestShowsFailureState() throws Exception {
        server = MusicRig.server();
        // Stopping the server at once leaves its port closed, so the search request fails.
        server.stop();
        final MediaActivity a = Robolectric.buildActivity(MediaActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.media_search_edit)).setText("Song");
        a.findViewById(R.id.media_search_btn).performClick();
        MusicRig.waitFor(() -> a.findViewById(R.id.ll_load_fail) != null
                && a.findViewById(R.id.ll_load_fail).getVisibility() == View.VISIBLE);
        assertFalse(a.findViewById(R.id.lv_search_music_list).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.ll_loading).getVisibility());
    }
}
