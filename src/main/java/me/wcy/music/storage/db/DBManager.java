/*
 * Stores the player's list in one SQLite table, one row per song, and rebuilds Music objects from
 * it. init must be called before loadMusicList, save or delete, since they all go through the
 * helper it creates; isReady tells whether that has happened. Rows are read in _id order, which is
 * the order they were saved, so AudioPlayer's list keeps the order in which songs were added
 * across restarts.
 */
package me.wcy.music.storage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import me.wcy.music.model.Music;

/**
 * Keeps the loved songs (the player's list) in SQLite.
 */
public class DBManager {
    private static final String TABLE = "music";
    private static final DBManager sInstance = new DBManager();
    private SQLiteOpenHelper mHelper;

    public static DBManager get() {
        return sInstance;
    }

    public void init(Context context) {
        // Schema version 1: the table is created on first open, and onUpgrade has nothing to
        // migrate.
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), "music.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER,"
                        + " song_id INTEGER, title TEXT, artist TEXT, album TEXT, path TEXT, lrc_path TEXT, duration INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public boolean isReady() {
        return mHelper != null;
    }

    public List<Music> loadMusicList() {
        List<Music> list = new ArrayList<>();
        Cursor c = mHelper.getReadableDatabase().query(TABLE, null, null, null, null, null, "_id");
        while (c.moveToNext()) {
            Music m = new Music();
            // Columns are looked up by name, so the column order in the table does not matter
            // here.
            m.setId(c.getLong(c.getColumnIndex("_id")));
            m.setType(c.getInt(c.getColumnIndex("type")));
            m.setSongId(c.getLong(c.getColumnIndex("song_id")));
            m.setTitle(c.getString(c.getColumnIndex("title")));
            m.setArtist(c.getString(c.getColumnIndex("artist")));
            m.setAlbum(c.getString(c.getColumnIndex("album")));
            m.setPath(c.getString(c.getColumnIndex("path")));
            m.setLrcPath(c.getString(c.getColumnIndex("lrc_path")));
            m.setDuration(c.getLong(c.getColumnIndex("duration")));
            list.add(m);
        }
        c.close();
        return list;
    }

    public void save(Music m) {
        ContentValues v = new ContentValues();
        v.put("type", m.getType());
        v.put("song_id", m.getSongId());
        v.put("title", m.getTitle());
        v.put("artist", m.getArtist());
        v.put("album", m.getAlbum());
        v.put("path", m.getPath());
        v.put("lrc_path", m.getLrcPath());
        v.put("duration", m.getDuration());
        // insert returns the new row id, or -1 on error, and that value becomes the Music's id
        // used later by delete.
        m.setId(mHelper.getWritableDatabase().insert(TABLE, null, v));
    }

    public void delete(Music m) {
        // Deletes by row id only; a Music that was never saved keeps id 0, which no AUTOINCREMENT
        // row has, so nothing is removed.
        mHelper.getWritableDatabase().delete(TABLE, "_id=?", new String[]{String.valueOf(m.getId())});
    }
}
