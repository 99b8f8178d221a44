package me.wcy.music.http;

/**
 * Result of a music request, delivered on the main thread.
 */
public interface HttpCallback<T> {
    /**
     * HttpClient calls exactly one of these two per request.
     */
    void onSuccess(T t);

    void onFail(Exception e);
}
