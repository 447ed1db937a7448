package com.mimevio.baselibrary;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open activities so that they can all be finished at once. Activities are held
 * weakly, since nothing removes them when they close.
 */
public class AppManager {

    private static AppManager instance;
    private final List<WeakReference<Activity>> activityStack = new ArrayList<>();

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(new WeakReference<>(activity));
    }

    /**
     * Finishes every activity that is still open and forgets them all.
     */
    public void finishAllActivity() {
        for (WeakReference<Activity> reference : activityStack) {
            Activity activity = reference.get();
            if (activity != null) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
