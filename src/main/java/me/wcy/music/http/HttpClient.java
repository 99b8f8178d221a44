/*
 * Issues GET requests to the music server through one shared OkHttp client and hands results back
 * on the main thread. getJson and downloadFile enqueue the call, do the parsing or file writing on
 * OkHttp's worker thread, and route each outcome through succeed or fail, which post to a
 * main-looper Handler. A non-2xx status is turned into an IOException so it reaches onFail like a
 * network error, and the response is closed in every branch.
 */
package me.wcy.music.http;

import android.os.Handler;
import android.os.Looper;

import com.example.mjlauncher.ServerInterface;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import me.wcy.music.model.DownloadInfo;
import me.wcy.music.model.OnlineMusicList;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Requests to the music server at ServerInterface.BASE_MUSIC_URL; the system property
 * "mirror.music" (host:port) replaces its host.
 */
public class HttpClient {
    /**
     * Shared so that all requests reuse one connection pool; connecting may take up to 10 s and
     * each read up to 30 s before the call ends in onFail.
     */
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static final Gson sGson = new Gson();

    public static String getBaseUrl() {
        String host = System.getProperty("mirror.music");
        if (host == null) {
            return ServerInterface.BASE_MUSIC_URL;
        }
        HttpUrl base = HttpUrl.parse(ServerInterface.BASE_MUSIC_URL);
        return base.scheme() + "://" + host + base.encodedPath();
    }

    public static void getSongListInfo(String type, int size, int offset, HttpCallback<OnlineMusicList> callback) {
        // The base must end with a slash, since the endpoint is appended as plain text; paging is
        // by size and offset.
        HttpUrl url = HttpUrl.parse(getBaseUrl() + "music/list").newBuilder()
                .addQueryParameter("type", type)
                .addQueryParameter("size", String.valueOf(size))
                .addQueryParameter("offset", String.valueOf(offset)).build();
        getJson(url, OnlineMusicList.class, callback);
    }

    public static void getMusicDownloadInfo(String songId, HttpCallback<DownloadInfo> callback) {
        HttpUrl url = HttpUrl.parse(getBaseUrl() + "music/play").newBuilder()
                .addQueryParameter("songid", songId).build();
        getJson(url, DownloadInfo.class, callback);
    }

    public static void downloadFile(String url, final File file, final HttpCallback<File> callback) {
        sClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // Creates the target's folder, such as lrc under the cache, before opening the
                    // file; an existing file is overwritten.
                    file.getParentFile().mkdirs();
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buf = new byte[8192];
                    // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                    }
                    out.close();
                    succeed(callback, file);
                } catch (Exception e) {
                    fail(callback, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void getJson(HttpUrl url, final Class<T> type, final HttpCallback<T> callback) {
        sClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // string() reads the whole body into memory; an empty body parses to null,
                    // which is passed on to onSuccess as is.
                    succeed(callback, sGson.fromJson(response.body().string(), type));
                } catch (Exception e) {
                    fail(callback, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Posting moves the callback off OkHttp's thread, so callers can touch views and the player
     * directly.
     */
    private static <T> void succeed(final HttpCallback<T> callback, final T result) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    private static void fail(final HttpCallback<?> callback, final Exception e) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(e);
            }
        });
    }
}
