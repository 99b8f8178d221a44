package com.zalnevio.jmglauncher.activity.newweight.listener;

import java.util.Map;

/**
 * Result of a body-parameter request: the parameters by name, or why there are none.
 */
public interface OnConfigListener {
    /**
     * parameters maps each body-parameter name to its value.
     */
    void onSuccess(Map<String, Object> parameters);

    void onFailure(String msg);
}
