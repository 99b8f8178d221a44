/*
 * Lets a bound client reach this service through SoundBinder.getService and set AudioPlayer's play
 * mode with changeMode.
 */
package com.example.mjlauncher.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import me.wcy.music.service.AudioPlayer;

/**
 * Bound by the music widget to change the player's play mode (DragViewMusic.MODE_*).
 */
public class SoundService extends Service {

    public class SoundBinder extends Binder {
        public SoundService getService() {
            return SoundService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but every one returns this same service.
        return new SoundBinder();
    }

    public void changeMode(int mode) {
        AudioPlayer.get().setPlayMode(mode);
    }
}
