package com.example.yimu.tdfdoc.interfaces;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The activities that registered themselves, newest last, so code without an activity at hand
 * can reach the one on top (for example to ask for a permission).
 */
public class ActivityCollector {

    private static final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

    public static synchronized void addActivity(Activity activity) {
        if (activity != null) {
            activities.add(new WeakReference<Activity>(activity));
        }
    }

    /**
     * The most recently added activity that is still alive, or null. Activities that are
     * finishing or gone are dropped on the way.
     */
    public static synchronized Activity getTopActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (activity == null || activity.isFinishing()) {
                activities.remove(i);
            } else {
                return activity;
            }
        }
        return null;
    }
}
