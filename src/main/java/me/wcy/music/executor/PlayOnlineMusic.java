/*
 * Turns one online list entry into a playable Music in two chained requests. The play info request
 * gives the stream link and the length, and when the entry carries a lyrics link, the lyrics are
 * then downloaded into the activity's cache. Subclasses get onPrepare synchronously inside
 * execute, and later one of onExecuteSuccess or onExecuteFail on the main thread, because
 * HttpClient posts its callbacks there.
 */
package me.wcy.music.executor;

import android.app.Activity;
import android.text.TextUtils;

import java.io.File;

import me.wcy.music.http.HttpCallback;
import me.wcy.music.http.HttpClient;
import me.wcy.music.model.DownloadInfo;
import me.wcy.music.model.Music;
import me.wcy.music.model.OnlineMusic;

/**
 * Resolves an online song into a playable Music: asks the server for its file link, then fetches
 * its lyrics into the activity's cache when it has any.
 */
public abstract class PlayOnlineMusic {
    private final Activity mActivity;
    private final OnlineMusic mOnlineMusic;

    public PlayOnlineMusic(Activity activity, OnlineMusic onlineMusic) {
        mActivity = activity;
        mOnlineMusic = onlineMusic;
    }

    public void execute() {
        onPrepare();
        HttpClient.getMusicDownloadInfo(mOnlineMusic.getSong_id(), new HttpCallback<DownloadInfo>() {
            @Override
            public void onSuccess(DownloadInfo info) {
                // Gson gives null for an empty body, and a missing link leaves nothing to play, so
                // both cases end as a failure instead of a Music.
                if (info == null || TextUtils.isEmpty(info.getFile_link())) {
                    onExecuteFail(new IllegalStateException("no file link for song " + mOnlineMusic.getSong_id()));
                    return;
                }
                final Music music = new Music();
                music.setType(Music.TYPE_ONLINE);
                music.setSongId(Long.parseLong(mOnlineMusic.getSong_id()));
                music.setTitle(mOnlineMusic.getTitle());
                music.setArtist(mOnlineMusic.getArtist_name());
                music.setAlbum(mOnlineMusic.getAlbum_title());
                music.setPath(info.getFile_link());
                // The server reports seconds while Music keeps milliseconds, as MediaStore does:
                // 215 becomes 215000.
                music.setDuration(info.getFile_duration() * 1000);
                if (TextUtils.isEmpty(mOnlineMusic.getLrclink())) {
                    onExecuteSuccess(music);
                    return;
                }
                // There is one file per song id under cache/lrc, so fetching the same song again
                // overwrites its earlier lyrics; downloadFile creates the lrc folder.
                File lrc = new File(mActivity.getCacheDir(), "lrc/" + mOnlineMusic.getSong_id() + ".lrc");
                HttpClient.downloadFile(mOnlineMusic.getLrclink(), lrc, new HttpCallback<File>() {
                    @Override
                    public void onSuccess(File file) {
                        music.setLrcPath(file.getPath());
                        onExecuteSuccess(music);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Lyrics are optional: a failed download still yields the Music, just
                        // without an lrc path.
                        onExecuteSuccess(music);
                    }
                });
            }

            @Override
            public void onFail(Exception e) {
                onExecuteFail(e);
            }
        });
    }

    public abstract void onPrepare();

    public abstract void onExecuteSuccess(Music music);

    public abstract void onExecuteFail(Exception e);
}
