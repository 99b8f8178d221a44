package com.zalnevio.jmglauncher.activity.newweight.listener;

/**
 * Result of the SDK setup: the access token was issued, or why not.
 */
public interface OnStatusListener {
    void onSuccess();

    /**
     * msg is the server's msg field, the network error text (the text "null" if it had none), or
     * the raw reply body.
     */
    void onFailure(String msg);
}
