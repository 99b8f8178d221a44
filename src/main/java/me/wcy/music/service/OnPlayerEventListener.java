package me.wcy.music.service;

import me.wcy.music.model.Music;

/**
 * Player events, called on the main thread.
 */
public interface OnPlayerEventListener {
    void onChange(Music music);

    void onPlayerStart();

    void onPlayerPause();

    /**
     * Position in milliseconds, sent about every 300 ms while playing.
     */
    void onPublish(int progress);

    /**
     * Percentage (0-100) of the stream buffered so far.
     */
    void onBufferingUpdate(int percent);
}
