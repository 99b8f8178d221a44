/*
 * Runs the app's single MediaPlayer over a play list that is also the saved loved list, so adding
 * or deleting songs also writes to DBManager. A small state machine (idle, preparing, playing,
 * paused) decides what each command does. play resets the player and prepares it asynchronously,
 * the prepared listener starts it, and completion moves on or repeats. Each state change updates
 * the MediaSession and notifies listeners on the main thread, while a self-reposting runnable
 * publishes progress. init must run before any playback call, since it creates the player and the
 * session.
 */
package me.wcy.music.service;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.example.mjlauncher.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.wcy.music.model.Music;
import me.wcy.music.model.OnlineMusic;
import me.wcy.music.storage.db.DBManager;
import me.wcy.music.utils.ToastUtils;

/**
 * The one MediaPlayer of the app and its play list, which is also the loved list (kept by
 * DBManager). Media buttons reach it through its MediaSession.
 */
public class AudioPlayer {
    /**
     * Stored under play_mode in the music preferences; SINGLE repeats on completion, and RANDOM
     * picks any index, possibly the current one.
     */
    public static final int MODE_ORDER = 1;
    public static final int MODE_RANDOM = 2;
    public static final int MODE_SINGLE = 3;
    /**
     * Kept apart from MediaPlayer's own state; each command checks it before touching the player.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 3;
    /**
     * Progress is published every 300 ms while playing.
     */
    private static final long TIME_UPDATE = 300L;
    private static final AudioPlayer sInstance = new AudioPlayer();

    private Context context;
    private MediaPlayer mediaPlayer;
    private MediaSession mediaSession;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Music> musicList = new ArrayList<>();
    private final List<OnPlayerEventListener> listeners = new ArrayList<>();
    private final Random random = new Random();
    private int state = STATE_IDLE;
    /**
     * The index of playMusic in musicList, or -1 when nothing is selected; deletes shift it so it
     * keeps pointing at the same song.
     */
    private int position = -1;
    private Music playMusic;

    public static AudioPlayer get() {
        return sInstance;
    }

    public void init(Context context) {
        // Releasing first lets init run again without leaking an earlier player or session.
        release();
        this.context = context.getApplicationContext();
        musicList.clear();
        // Without an initialised DBManager, the list simply starts empty.
        if (DBManager.get().isReady()) {
            musicList.addAll(DBManager.get().loadMusicList());
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // stopPlayer during preparation sets the state to idle, so a late prepared event
                // no longer starts playback.
                if (isPreparing()) {
                    start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Single mode replays the current index; other modes go through next, which wraps
                // from the last song to the first.
                if (getPlayMode() == MODE_SINGLE) {
                    play(position);
                } else {
                    next();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopPlayer();
                // Returning true marks the error as handled, so MediaPlayer does not also fire the
                // completion listener and skip ahead.
                return true;
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                // Listeners are iterated over a copy, so one can remove itself inside its
                // callback.
                for (OnPlayerEventListener l : new ArrayList<>(listeners)) {
                    l.onBufferingUpdate(percent);
                }
            }
        });
        mediaSession = new MediaSession(this.context, "AudioPlayer");
        // Session callbacks run on the main looper, the same thread as the player's commands.
        mediaSession.setCallback(sessionCallback, handler);
        mediaSession.setActive(true);
        updateSession();
    }

    public void release() {
        // Drops any pending progress tick so that it cannot run against a released player.
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (mediaSession != null) {
            mediaSession.release();
            mediaSession = null;
        }
        state = STATE_IDLE;
        position = -1;
        playMusic = null;
    }

    /** Acts on a media key that the system routed to this player's session. */
    public boolean dispatchMediaButton(KeyEvent event) {
        // Only key-down acts, so each press triggers once.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_HEADSETHOOK:
                playPause();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                // Play only starts or resumes; it never pauses a song that is running or
                // preparing.
                if (!isPlaying() && !isPreparing()) {
                    playPause();
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                pause();
                return true;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                next();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                prev();
                return true;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                stopPlayer();
                return true;
            default:
                return false;
        }
    }

    private final MediaSession.Callback sessionCallback = new MediaSession.Callback() {
        @Override
        public boolean onMediaButtonEvent(Intent intent) {
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // Key-up events are reported as handled even though dispatchMediaButton ignores them,
            // so the whole press counts as consumed.
            return event != null && (dispatchMediaButton(event) || event.getAction() == KeyEvent.ACTION_UP);
        }

        @Override
        public void onPlay() {
            playPause();
        }

        @Override
        public void onPause() {
            pause();
        }

        @Override
        public void onSkipToNext() {
            next();
        }

        @Override
        public void onSkipToPrevious() {
            prev();
        }

        @Override
        public void onStop() {
            stopPlayer();
        }
    };

    public void addOnPlayEventListener(OnPlayerEventListener listener) {
        // Adding the same listener twice has no effect.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnPlayEventListener(OnPlayerEventListener listener) {
        listeners.remove(listener);
    }

    public void addAndPlay(Music music) {
        // A song already in the list is played where it is rather than added again; a new song is
        // appended and saved, which also gives it its row id.
        int index = indexOf(music);
        if (index < 0) {
            musicList.add(music);
            DBManager.get().save(music);
            index = musicList.size() - 1;
        }
        play(index);
    }

    public void addLove(Music music) {
        if (indexOf(music) < 0) {
            musicList.add(music);
            DBManager.get().save(music);
        }
    }

    public boolean isLove(OnlineMusic onlineMusic) {
        return indexOf(onlineMusic) >= 0;
    }

    public void delete(OnlineMusic onlineMusic) {
        int index = indexOf(onlineMusic);
        if (index >= 0) {
            delete(index);
        }
    }

    public void delete(int index) {
        Music music = musicList.remove(index);
        DBManager.get().delete(music);
        // Keeps position on the same song: with position 3, deleting index 1 makes it 2, while
        // deleting a later index leaves it alone.
        if (index < position) {
            position--;
        } else if (index == position) {
            boolean wasPlaying = isPlaying() || isPreparing();
            stopPlayer();
            playMusic = null;
            position = -1;
            if (wasPlaying && !musicList.isEmpty()) {
                play(index);
            }
        }
    }

    public void play(int index) {
        // An empty list does nothing and leaves the state and the listeners untouched.
        if (musicList.isEmpty()) {
            return;
        }
        // Out-of-range indices wrap: -1 becomes the last index and size becomes 0, which is how
        // prev and next cycle.
        if (index < 0) {
            index = musicList.size() - 1;
        } else if (index >= musicList.size()) {
            index = 0;
        }
        position = index;
        playMusic = musicList.get(index);
        // The old song's progress ticks stop before the player is reset for the new song.
        handler.removeCallbacks(publishRunnable);
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(playMusic.getPath());
            mediaPlayer.prepareAsync();
            // Set only after prepareAsync is called; if setDataSource throws, the state becomes
            // idle and a toast is shown, yet listeners still get onChange with the chosen song.
            state = STATE_PREPARING;
        } catch (IOException e) {
            e.printStackTrace();
            state = STATE_IDLE;
            ToastUtils.show(R.string.unable_to_play);
        }
        updateSession();
        for (OnPlayerEventListener l : new ArrayList<>(listeners)) {
            l.onChange(playMusic);
        }
    }

    public void playPause() {
        // Pressing during preparation cancels it; from idle it plays the selected song, or the
        // first one when none is selected.
        if (isPreparing()) {
            stopPlayer();
        } else if (isPlaying()) {
            pause();
        } else if (isPausing()) {
            start();
        } else {
            play(position < 0 ? 0 : position);
        }
    }

    public void next() {
        // Random picks uniformly over the whole list; the other modes step by one and rely on
        // play's wrapping, so single mode still moves on when the user skips by hand.
        if (getPlayMode() == MODE_RANDOM && !musicList.isEmpty()) {
            play(random.nextInt(musicList.size()));
        } else {
            play(position + 1);
        }
    }

    public void prev() {
        if (getPlayMode() == MODE_RANDOM && !musicList.isEmpty()) {
            play(random.nextInt(musicList.size()));
        } else {
            play(position - 1);
        }
    }

    public void pause() {
        if (!isPlaying()) {
            return;
        }
        mediaPlayer.pause();
        state = STATE_PAUSE;
        handler.removeCallbacks(publishRunnable);
        updateSession();
        for (OnPlayerEventListener l : new ArrayList<>(listeners)) {
            l.onPlayerPause();
        }
    }

    public void stopPlayer() {
        if (isIdle()) {
            return;
        }
        // When playing, pause sends onPlayerPause and stops the ticks first. From preparing or
        // paused it returns at once, and reset alone abandons the player's work.
        pause();
        mediaPlayer.reset();
        state = STATE_IDLE;
        updateSession();
    }

    private void start() {
        // Starting is only valid from a prepared player or a paused one.
        if (!isPreparing() && !isPausing()) {
            return;
        }
        mediaPlayer.start();
        state = STATE_PLAYING;
        handler.post(publishRunnable);
        updateSession();
        for (OnPlayerEventListener l : new ArrayList<>(listeners)) {
            l.onPlayerStart();
        }
    }

    private final Runnable publishRunnable = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                for (OnPlayerEventListener l : new ArrayList<>(listeners)) {
                    l.onPublish(mediaPlayer.getCurrentPosition());
                }
            }
            // Reposts itself unconditionally; pause, play and release remove it to end the loop.
            handler.postDelayed(this, TIME_UPDATE);
        }
    };

    private void updateSession() {
        if (mediaSession == null) {
            return;
        }
        int s = isPlaying() ? PlaybackState.STATE_PLAYING : isPausing() ? PlaybackState.STATE_PAUSED
                : isPreparing() ? PlaybackState.STATE_BUFFERING : PlaybackState.STATE_STOPPED;
        mediaSession.setPlaybackState(new PlaybackState.Builder()
                .setActions(PlaybackState.ACTION_PLAY | PlaybackState.ACTION_PAUSE | PlaybackState.ACTION_PLAY_PAUSE
                        | PlaybackState.ACTION_SKIP_TO_NEXT | PlaybackState.ACTION_SKIP_TO_PREVIOUS | PlaybackState.ACTION_STOP)
                .setState(s, isIdle() ? 0 : mediaPlayer.getCurrentPosition(), 1f).build());
    }

    private int indexOf(Music music) {
        for (int i = 0; i < musicList.size(); i++) {
            Music m = musicList.get(i);
            // Songs match only within a type: online songs by songId and local songs by file path.
            if (m.getType() == music.getType() && (m.getType() == Music.TYPE_ONLINE
                    ? m.getSongId() == music.getSongId() : m.getPath().equals(music.getPath()))) {
                return i;
            }
        }
        return -1;
    }

    private int indexOf(OnlineMusic onlineMusic) {
        for (int i = 0; i < musicList.size(); i++) {
            Music m = musicList.get(i);
            // Compares the stored id, written as decimal text, with the entry's song_id.
            if (m.getType() == Music.TYPE_ONLINE && String.valueOf(m.getSongId()).equals(onlineMusic.getSong_id())) {
                return i;
            }
        }
        return -1;
    }

    public int getPlayMode() {
        // The mode is read from preferences on every call; before init, with no context, it is
        // order mode.
        return context == null ? MODE_ORDER
                : context.getSharedPreferences("music", Context.MODE_PRIVATE).getInt("play_mode", MODE_ORDER);
    }

    public void setPlayMode(int mode) {
        // Needs init to have set the context first.
        context.getSharedPreferences("music", Context.MODE_PRIVATE).edit().putInt("play_mode", mode).apply();
    }

    public int getDuration() {
        return isIdle() ? 0 : mediaPlayer.getDuration();
    }

    public List<Music> getMusicList() {
        // Returns the live list, not a copy, so changes made through it skip the database and the
        // position bookkeeping.
        return musicList;
    }

    public Music getPlayMusic() {
        return playMusic;
    }

    public int getPlayPosition() {
        return position;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPausing() {
        return state == STATE_PAUSE;
    }

    public boolean isPreparing() {
        return state == STATE_PREPARING;
    }

    public boolean isIdle() {
        return state == STATE_IDLE;
    }
}
