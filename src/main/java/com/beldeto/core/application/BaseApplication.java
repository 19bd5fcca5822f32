package com.beldeto.core.application;

import android.app.Activity;
import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/**
 * The framework's application base class. It keeps the activities that register themselves by name.
 */
public abstract class BaseApplication extends Application {

    private final Map<String, Activity> activities = new HashMap<String, Activity>();

    /** Registers the activity under the name; a later one with the same name replaces it. */
    public void setActivity(String name, Activity activity) {
        activities.put(name, activity);
    }
}
