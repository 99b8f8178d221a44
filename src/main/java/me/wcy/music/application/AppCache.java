/*
 * Eagerly created singleton that holds the application context and a list of local songs. init
 * must run before getContext is used; it also initializes the toast and screen helpers with the
 * same context.
 */
package me.wcy.music.application;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import me.wcy.music.model.Music;
import me.wcy.music.utils.ScreenUtils;
import me.wcy.music.utils.ToastUtils;

/**
 * Application-wide music state: the context and the cached list of local songs.
 */
public class AppCache {
    private static final AppCache sInstance = new AppCache();
    private Context mContext;
    /**
     * The list is final and the same object is returned to every caller, so callers fill and read
     * this one list in place.
     */
    private final List<Music> mLocalMusicList = new ArrayList<>();

    public static AppCache get() {
        return sInstance;
    }

    public void init(Application application) {
        mContext = application.getApplicationContext();
        ToastUtils.init(mContext);
        ScreenUtils.init(mContext);
    }

    public Context getContext() {
        return mContext;
    }

    public List<Music> getLocalMusicList() {
        return mLocalMusicList;
    }
}
