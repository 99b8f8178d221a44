/*
 * A lazily created singleton posts JSON maps to the configured server over one OkHttpClient and
 * sorts each reply through a private Result callback. getAccessToken has to succeed first, because
 * it stores the returned token in PUtil, and getBodyParameter later adds that stored token to its
 * request. Each public call reports to the listener set at the moment the reply arrives, so set
 * the listener before calling. A null listener drops the result without notice. post reads the
 * server address when it is called, so a changed setting applies to the next request.
 */
package com.zalnevio.jmglauncher.activity.newweight.util;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalnevio.jmglauncher.activity.newweight.listener.OnConfigListener;
import com.zalnevio.jmglauncher.activity.newweight.listener.OnStatusListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Talks to the body-composition server named by the PUtil SERVER_URL setting. Replies are JSON
 * {"code":0,"msg":..,"data":{..}}; the listeners are called on the main thread.
 */
public class HttpUtil {
    /**
     * Created on the first getInstance call and reused after that, so the client, handler and
     * listener slots are shared by all callers.
     */
    private static HttpUtil httpUtil;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * OkHttp calls back on its own worker threads. Every outcome is reposted to this main-looper
     * handler before any Result method runs.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    /**
     * Each kind of listener has one slot: a later set replaces the earlier listener, and
     * overlapping requests report to whichever listener is in the slot when their reply arrives.
     */
    private OnStatusListener statusListener;
    private OnConfigListener configListener;

    /**
     * Splits a reply in two. ok gets the data object when code is 0, and fail gets a message in
     * every other case.
     */
    private interface Result {
        void ok(JsonObject data);

        void fail(String msg);
    }

    public static HttpUtil getInstance() {
        if (httpUtil == null) {
            httpUtil = new HttpUtil();
        }
        return httpUtil;
    }

    public void setStatusListener(OnStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void setConfigListener(OnConfigListener configListener) {
        this.configListener = configListener;
    }

    /**
     * Posts appId and appSecret to /token. On success the data's accessToken string is saved under
     * ACCESS_TOKEN before onSuccess is called, so the listener can read the stored token straight
     * away.
     */
    public void getAccessToken(String appId, String appSecret) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appSecret", appSecret);
        post("/token", map, new Result() {
            @Override
            public void ok(JsonObject data) {
                PUtil.putString(PUtil.ACCESS_TOKEN, data.get("accessToken").getAsString());
                if (statusListener != null) statusListener.onSuccess();
            }

            @Override
            public void fail(String msg) {
                if (statusListener != null) statusListener.onFailure(msg);
            }
        });
    }

    /**
     * Adds the stored token to the caller's own map, which is changed in place, and posts that map
     * to /bodyParameter. If no token has been stored, the key is sent with the empty default.
     */
    public void getBodyParameter(Map<String, Object> map) {
        map.put("accessToken", PUtil.getString(PUtil.ACCESS_TOKEN, ""));
        post("/bodyParameter", map, new Result() {
            @Override
            public void ok(JsonObject data) {
                // Gson converts the data object through the raw Map type, so JSON numbers arrive
                // as Double and nested objects arrive as maps.
                if (configListener != null) configListener.onSuccess(gson.<Map<String, Object>>fromJson(data, Map.class));
            }

            @Override
            public void fail(String msg) {
                if (configListener != null) configListener.onFailure(msg);
            }
        });
    }

    /**
     * Builds the URL from the SERVER_URL setting, or DEFAULT_SERVER_URL when it is unset, plus the
     * path. Serializes the map as the JSON body and enqueues the call asynchronously.
     */
    private void post(String path, Map<String, Object> map, final Result result) {
        String url = PUtil.getString(PUtil.SERVER_URL, PUtil.DEFAULT_SERVER_URL) + path;
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // String.valueOf turns a null exception message into the text "null", so
                        // fail never receives null.
                        result.fail(String.valueOf(e.getMessage()));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the OkHttp thread; reading it inside the Runnable would
                // do network I/O on the main thread. The HTTP status is not checked, so every body
                // is parsed the same way.
                final String text = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Catches any RuntimeException, whether from text that is not JSON, a
                        // missing code or msg, or an exception thrown inside result.ok, including
                        // the listener's own. In every such case the raw body becomes the failure
                        // message, so a single reply can reach both onSuccess and onFailure.
                        try {
                            JsonObject json = gson.fromJson(text, JsonObject.class);
                            // Example: {"code":0,"data":{"accessToken":"t"}} reaches ok with
                            // {"accessToken":"t"}, and {"code":1,"msg":"bad"} reaches fail with
                            // "bad".
                            if (json.get("code").getAsInt() == 0) {
                                result.ok(json.getAsJsonObject("data"));
                            } else {
                                result.fail(json.get("msg").getAsString());
                            }
                        } catch (RuntimeException e) {
                            result.fail(text);
                        }
                    }
                });
            }
        });
    }
}
