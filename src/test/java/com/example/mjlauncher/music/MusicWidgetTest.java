/*
 * Drives the home screen's DragViewMusic widget against AudioPlayer. The widget's next and play
 * buttons send media keys through AudioManager, and routeMediaKeys replays them into AudioPlayer
 * in place of the system. The mode button must cycle through random, single and order, and the
 * list button must open MediaActivity.
 */
package com.example.mjlauncher.music;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.mjlauncher.MainActivity;
import com.example.mjlauncher.R;
import com.example.mjlauncher.activity.MediaActivity;
import com.example.mjlauncher.music.support.MusicRig;
import com.example.mjlauncher.services.SoundService;
import com.example.mjlauncher.view.DragViewMusic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;


import me.wcy.music.model.Music;
import me.wcy.music.service.AudioPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicWidgetTest {

    /**
     * Builds a Music item backed by a real file in the rig's folder; MusicRig.setUp must have run
     * first.
     */
    private static Music local(String title) throws Exception {
        Music m = new Music();
        m.setTitle(title);
        m.setArtist("Artist");
        m.setPath(MusicRig.song(title + ".mp3", null).getPath());
        return m;
    }

    /** Hands the keys the widget sent to the active media session, as the system's media key routing does. */
    private static void routeMediaKeys(MainActivity home) {
        // Keys are replayed in dispatch order and then cleared, so a later call never replays them
        // a second time.
        ShadowAudioManager am = shadowOf((AudioManager) home.getSystemService(Context.AUDIO_SERVICE));
        for (KeyEvent e : am.getDispatchedMediaKeyEvents()) AudioPlayer.get().dispatchMediaButton(e);
        am.clearDispatchedMediaKeyEvents();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search returning the first DragViewMusic in the tree, or null when there is
     * none.
     */
    private static DragViewMusic find(View v) {
        if (v instanceof DragViewMusic) return (DragViewMusic) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            DragViewMusic w = find(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    @Test
    public void widgetNextPauseAndModeDriveThePlayer() throws Exception {
        MusicRig.setUp();
        Application app = RuntimeEnvironment.getApplication();
        // Binds SoundService's binder, so any bindService call from the home screen to
        // SoundService gets a connection.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SoundService.class),
                Robolectric.setupService(SoundService.class).onBind(null));
        AudioPlayer.get().addLove(local("One"));
        AudioPlayer.get().addLove(local("Two"));
        AudioPlayer.get().play(0);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The widget is located by type in the decor view instead of by id.
        DragViewMusic widget = find(home.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AudioPlayer.get().isPlaying());

        widget.findViewById(R.id.fmPlayNextImageViewLinearLayout).performClick();
        routeMediaKeys(home);
        assertEquals("Two", AudioPlayer.get().getPlayMusic().getTitle());
        assertTrue(AudioPlayer.get().isPlaying());
        assertEquals("Two", ((TextView) widget.findViewById(R.id.fmSongTitle)).getText().toString());

        // Audio is marked as active in the shadow AudioManager before the play button is pressed,
        // and the test then expects the player to be pausing.
        shadowOf((AudioManager) home.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
        widget.findViewById(R.id.fmPlayImageViewLinearLayout).performClick();
        routeMediaKeys(home);
        assertTrue(AudioPlayer.get().isPausing());

        // Three presses are expected to move through random, then single, and back to order.
        View mode = widget.findViewById(R.id.fmPlayModeLinearLayout);
        mode.performClick();
        assertEquals(AudioPlayer.MODE_RANDOM, AudioPlayer.get().getPlayMode());
        mode.performClick();
        assertEquals(AudioPlayer.MODE_SINGLE, AudioPlayer.get().getPlayMode());
        mode.performClick();
        assertEquals(AudioPlayer.MODE_ORDER, AudioPlayer.get().getPlayMode());

        // The started activity is read from the home activity's shadow.
        widget.findViewById(R.id.fmListLinearLayout).performClick();
        assertEquals(MediaActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
