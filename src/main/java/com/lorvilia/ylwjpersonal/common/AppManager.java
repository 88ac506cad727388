/*
 * Process-wide singleton, reached through create(), that keeps open screens in the order they were
 * added. Screens register with addActivity and leave with removeActivity. The finish methods loop
 * over a copy of the list, so removals made while screens finish cannot disturb the loop.
 */
package com.lorvilia.ylwjpersonal.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open screens.
 */
public class AppManager {

    private static AppManager instance;

    private final List<Activity> activities = new ArrayList<Activity>();

    /**
     * synchronized so that two first calls cannot each build their own instance.
     */
    public static synchronized AppManager create() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Returns the first screen of exactly that class, or null; subclasses do not match because
     * getClass is compared with equals.
     */
    public Activity findActivity(Class<?> cls) {
        for (Activity activity : activities) {
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        // The list is emptied at once rather than waiting for each screen to remove itself.
        activities.clear();
    }
}
