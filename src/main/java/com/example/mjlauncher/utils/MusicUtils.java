/*
 * Finds album cover bitmaps for audio tracks through the MediaStore album-art content URIs, with a
 * bundled default cover as the last resort. getArtwork first opens a stream on the album's art
 * URI. When that file is missing, it retries through getArtworkFromFile, which opens a file
 * descriptor on the album or per-song art URI, and then falls back to getDefaultArtwork when
 * allowdefault is set. getArtworkFromFile also records each bitmap it decodes in the shared static
 * mCachedBit.
 */
package com.example.mjlauncher.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.example.mjlauncher.R;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class MusicUtils {

    private final static BitmapFactory.Options sBitmapOptionsCache = new BitmapFactory.Options();
    private final static BitmapFactory.Options sBitmapOptions = new BitmapFactory.Options();
    private final static Uri sArtworkUri = Uri
            .parse("content://media/external/audio/albumart");
    /**
     * Holds the last bitmap decoded by getArtworkFromFile; it is overwritten on each successful
     * decode and never cleared here.
     */
    private static Bitmap mCachedBit = null;
    private static final String sExternalMediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            .toString();

    // 获取歌曲的专辑封面
    public static Bitmap getArtwork(Context context, long song_id,
            long album_id, boolean allowdefault) {
            // A negative album id means there is no album to look up, so the per-song art URI is
            // tried instead, provided the song id is non-negative.
            if (album_id < 0) {
                if (song_id >= 0) {
                    Bitmap bm = getArtworkFromFile(context, song_id, -1);
                    if (bm != null) {
                        return bm;
                    }
                }
                // With allowdefault false this path yields null, so callers must handle a missing
                // cover.
                if (allowdefault) {
                    return getDefaultArtwork(context);
                }
                return null;
            }

            ContentResolver res = context.getContentResolver();

            // ContentUris.withAppendedId()该方法主要为一个内容URI的ID部分添加ID
            Uri uri = ContentUris.withAppendedId(sArtworkUri, album_id);

            if (uri != null) {
                InputStream in = null;
                try {
                    in = res.openInputStream(uri);
                    // If the stream opens but decoding fails, null is returned here with no
                    // fallback, because only FileNotFoundException triggers the retries.
                    return BitmapFactory.decodeStream(in, null, sBitmapOptions);
                } catch (FileNotFoundException ex) {
                    // The album art thumbnail does not actually exist. Maybe
                    // the user deleted it, or
                    // maybe it never existed to begin with.
                    Bitmap bm = getArtworkFromFile(context, song_id, album_id);
                    // The retry passes the non-negative album_id, so getArtworkFromFile reopens
                    // the same album URI through a file descriptor.
                    if (bm != null) {
                        // A bitmap with no config is copied to RGB_565 so later drawing gets a
                        // known pixel format; if the copy fails, the default is used when allowed.
                        if (bm.getConfig() == null) {
                            bm = bm.copy(Bitmap.Config.RGB_565, false);
                            if (bm == null && allowdefault) {
                                return getDefaultArtwork(context);
                            }
                        }
                    } else if (allowdefault) {
                        bm = getDefaultArtwork(context);
                    }
                    return bm;
                } finally {
                    // Close errors are ignored, since the bitmap has already been decoded or the
                    // fallback chosen.
                    try {
                        if (in != null) {
                            in.close();
                        }
                    } catch (IOException ex) {
                    }
                }
            }

            return null;
    }

    /**
     * getArtwork never calls this with both ids negative, so the IllegalArgumentException guard
     * below does not fire from there. When it does fire, neither catch handles it and it
     * propagates to the caller.
     */
    private static Bitmap getArtworkFromFile(Context context, long songid,
            long albumid) {
        Bitmap bm = null;

        try {
            if (albumid < 0 && songid < 0) {
                throw new IllegalArgumentException(
                        "Must specify an album or a song id");
            }

            // With no album id, this reads the art attached to the song at
            // media/<songid>/albumart.
            if (albumid < 0) {
                Uri uri = Uri.parse("content://media/external/audio/media/"
                        + songid + "/albumart");
                ParcelFileDescriptor pfd = context.getContentResolver()
                        .openFileDescriptor(uri, "r");
                if (pfd != null) {
                    FileDescriptor fd = pfd.getFileDescriptor();
                    bm = BitmapFactory.decodeFileDescriptor(fd);
                }
            } else {
                Uri uri = ContentUris.withAppendedId(sArtworkUri, albumid);
                ParcelFileDescriptor pfd = context.getContentResolver()
                        .openFileDescriptor(uri, "r");
                if (pfd != null) {
                    FileDescriptor fd = pfd.getFileDescriptor();
                    bm = BitmapFactory.decodeFileDescriptor(fd);
                }
            }
        } catch (IllegalStateException ex) {

        } catch (FileNotFoundException ex) {

        }
        if (bm != null) {
            mCachedBit = bm;
        }
        return bm;
    }

    private static Bitmap getDefaultArtwork(Context context) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // ARGB_8888 keeps the default cover at full colour depth, unlike the RGB_565 copies made
        // in getArtwork.
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory
                .decodeStream(context.getResources().openRawResource(
                        R.drawable.fm_default_cover), null, opts);
    }
}
