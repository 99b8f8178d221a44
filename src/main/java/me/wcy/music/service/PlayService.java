package me.wcy.music.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the player alive: sets up AudioPlayer and its media session, and releases them on destroy.
 */
public class PlayService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        AudioPlayer.get().init(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the system kills the service it recreates it, which runs onCreate and init again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        AudioPlayer.get().release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable. Clients use AudioPlayer.get() directly.
        return null;
    }
}
