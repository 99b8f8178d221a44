/*
 * Queries MediaStore through a CursorLoader for audio flagged as music, sorted by title. On each
 * finished load it copies every row into a new list of Music for the callback. The values are
 * copied out of the cursor, so the list stays valid after the loader resets.
 */
package me.wcy.music.loader;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

import java.util.ArrayList;
import java.util.List;

import me.wcy.music.model.Music;

/**
 * Loads the device's music files from MediaStore and hands them to the callback as Music.
 */
public class MusicLoaderCallback implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * The order matters: onLoadFinished reads columns by position, from 0 for the id to 5 for the
     * file path.
     */
    private static final String[] PROJECTION = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.DATA};
    private final Context mContext;
    private final ValueCallback<List<Music>> mCallback;

    public MusicLoaderCallback(Context context, ValueCallback<List<Music>> callback) {
        mContext = context;
        mCallback = callback;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(mContext, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                MediaStore.Audio.Media.IS_MUSIC + "!=0", null, MediaStore.Audio.Media.TITLE);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        List<Music> list = new ArrayList<>();
        // A null or empty cursor still reaches the callback, as an empty list.
        if (data != null && data.moveToFirst()) {
            do {
                Music music = new Music();
                music.setType(Music.TYPE_LOCAL);
                music.setSongId(data.getLong(0));
                music.setTitle(data.getString(1));
                music.setArtist(data.getString(2));
                music.setAlbum(data.getString(3));
                // MediaStore durations are already in milliseconds, the unit that online songs are
                // converted to.
                music.setDuration(data.getLong(4));
                music.setPath(data.getString(5));
                list.add(music);
            } while (data.moveToNext());
        }
        mCallback.onReceiveValue(list);
    }

    /**
     * There is nothing to drop here, because no reference to the cursor is kept.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
