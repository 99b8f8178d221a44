/*
 * Loads the device's external audio library into a list of Song objects on a background thread and
 * reports the result to a caller-supplied Handler; it also checks for a connected Wi-Fi or
 * Ethernet link. scanServerFiles queries MediaStore and reads each row's title, artist, path and
 * ids. It asks MusicUtils.getArtwork for a cover bitmap and falls back to the fm_default_cover
 * drawable when none comes back. The finished list travels as the obj of a STATE_SUCCESS message,
 * so the Handler's thread receives it, not the worker.
 */
package com.example.mjlauncher.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.example.mjlauncher.R;
import com.example.mjlauncher.sql.Song;

import java.util.ArrayList;
import java.util.List;

public class MusicSambaFileUtil {

    /**
     * Message what codes for the scan Handler: scanServerFiles sends STATE_NO_NET when the query
     * yields no cursor, and STATE_SUCCESS with the song list.
     */
    public static final int STATE_NO_NET = 0;
    public static final int STATE_SMB_EXCEPTION = 1;
    public static final int STATE_MALFORMED_RUL_EXCEPTION = 2;
    public static final int STATE_SUCCESS = 3;

    // 判断是否有网络连接
    public static boolean isConnecting(Context context) {
        // Mobile data is not consulted; the result is true when the Wi-Fi or the Ethernet entry is
        // present and connected. A device lacking one of those types gets a null entry, which the
        // null checks treat as not connected.
        ConnectivityManager cManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nWifiInfo = cManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo nEthInfo = cManager
                .getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);

        if ((nWifiInfo != null && nWifiInfo.isConnected())
                || (nEthInfo != null && nEthInfo.isConnected())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns at once, because the query and artwork decoding run on a new thread; the Handler
     * must be ready for a message after this call. Each call starts another thread.
     */
    public static void scanServerFiles(final Context context,
            final Handler handler) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

                // Sorts ascending by modification time, so the list runs from the oldest modified
                // file to the newest.
                String sortOrder = MediaStore.Audio.Media.DATE_MODIFIED;

                Cursor audioCursor = null;
                // 执行查询
                audioCursor = context.getContentResolver().query(uri, null,
                        null, null, sortOrder);

                // A null cursor is reported with the STATE_NO_NET code and no list.
                if (audioCursor == null) {
                    handler.sendEmptyMessage(STATE_NO_NET);
                    return;
                }

                List<Song> songInfos = new ArrayList<Song>();
                // 遍历查询结果，获取歌曲名、歌手和歌曲路径
                while (audioCursor.moveToNext()) {
                    // DATA is the file path; it is stored as both the remote and the local path of
                    // the Song.
                    String songPath = audioCursor.getString(audioCursor
                            .getColumnIndex(MediaStore.Audio.Media.DATA));
                    int nSongTitleColumn = audioCursor
                            .getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
                    String sSongTitle = audioCursor
                            .getString(nSongTitleColumn);
                    int nSongArtist = audioCursor
                            .getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
                    String sSongArtist = audioCursor.getString(nSongArtist);
                    int songId = audioCursor
                            .getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                    long songIdNum = audioCursor.getLong(songId);
                    int albumIdCol = audioCursor
                            .getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID);
                    long albumId = audioCursor.getLong(albumIdCol);

                    Song songInfo = new Song();
                    // Per-song failures are caught here, so one bad row is printed and left out
                    // while the rest continue. The column lookups above sit outside this block, so
                    // a failure there ends the thread without a message.
                    try {
                        Bitmap localBitmap = MusicUtils.getArtwork(context,
                                songIdNum, albumId, true);

                        songInfo.setSongName(sSongTitle);
                        songInfo.setSinger(sSongArtist);
                        songInfo.setRemotePath(songPath);
                        songInfo.setPath(songPath);
                        if (localBitmap != null) {
                            songInfo.setDrawable(bitmapToDrawble(localBitmap,
                                    context));
                        } else {
                            songInfo.setDrawable(context.getResources()
                                    .getDrawable(R.drawable.fm_default_cover));
                        }
                        songInfos.add(songInfo);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                // The cursor is closed before posting, so it is released while the Handler keeps
                // only the list.
                audioCursor.close();
                Message msg = handler.obtainMessage();
                msg.what = STATE_SUCCESS;
                // msg.obj carries a List<Song>, which the receiver has to cast back.
                msg.obj = songInfos;
                handler.sendMessage(msg);
            }
        }).start();

    }

    /**
     * Wraps the bitmap with the context's resources so the drawable takes on the display's
     * density.
     */
    public static Drawable bitmapToDrawble(Bitmap data, Context context) {
        BitmapDrawable drawable = new BitmapDrawable(
                context.getResources(), data);
        return drawable;
    }

}
