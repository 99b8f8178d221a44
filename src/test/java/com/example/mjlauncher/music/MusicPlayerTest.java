/*
 * Checks AudioPlayer's queue handling. The test plays index 1 ("Two") and deletes index 0; next
 * must then reach "Three", so the playing position follows the deletion. A newly created
 * PlayService must see the two remaining songs with "Two" first.
 */
package com.example.mjlauncher.music;

import android.os.Looper;

import com.example.mjlauncher.music.support.MusicRig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.wcy.music.model.Music;
import me.wcy.music.service.AudioPlayer;
import me.wcy.music.service.PlayService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {

    @Test
    public void deletingAnEarlierSongKeepsTheQueueAndTheListSurvivesARestart() throws Exception {
        // setUp must come before song(), which writes into the folder that setUp creates.
        MusicRig.setUp();
        for (String t : new String[]{"One", "Two", "Three"}) {
            Music m = new Music();
            m.setTitle(t);
            m.setArtist("Artist");
            m.setPath(MusicRig.song(t + ".mp3", null).getPath());
            AudioPlayer.get().addLove(m);
        }
        AudioPlayer.get().play(1);
        AudioPlayer.get().delete(0);
        AudioPlayer.get().next();
        // Idling runs the playback work posted by next before the title is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Three", AudioPlayer.get().getPlayMusic().getTitle());

        // Creating PlayService again reloads the list, so a size of 2 and the order show that the
        // deletion persisted.
        Robolectric.buildService(PlayService.class).create();
        assertEquals(2, AudioPlayer.get().getMusicList().size());
        assertEquals("Two", AudioPlayer.get().getMusicList().get(0).getTitle());
    }
}
