/*
 * Tracks activities that were created and not yet destroyed, in creation order, and finds the
 * newest one that is not finishing.
 */
package com.mellador.common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's live activities in the order they were created. CommonSdk.init registers it.
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {
    /**
     * Static, so every registered instance feeds the same list.
     */
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    /**
     * The newest live activity that is not finishing, or null.
     */
    public static Activity getTopActivity() {
        // Scans from the newest: with [game, privacy] and privacy finishing, game is returned.
        for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
            if (!ACTIVITIES.get(i).isFinishing()) {
                return ACTIVITIES.get(i);
            }
        }
        return null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ACTIVITIES.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // remove drops the first entry equal to the activity; an activity that was never added
        // leaves the list unchanged.
        ACTIVITIES.remove(activity);
    }

    /**
     * The remaining callbacks are required by the interface and do nothing.
     */
    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
