/*
 * init registers one instance with the application. After that, each onActivityStarted adds one
 * and each onActivityStopped subtracts one. During a switch between activities the next one starts
 * before the previous one stops, so the count stays above zero.
 */
package me.wcy.music.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts started activities to tell whether the app is in the foreground.
 */
public class ForegroundObserver implements Application.ActivityLifecycleCallbacks {
    /**
     * Static, so isForeground works without an instance. init must run before any activity starts,
     * because a stop whose start was not counted still lowers the count.
     */
    private static int sStarted;

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new ForegroundObserver());
    }

    public static boolean isForeground() {
        return sStarted > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        sStarted++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        sStarted--;
    }

    /**
     * Only start and stop affect the count; the other callbacks are left empty.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
