// Stand-in for the private "yuri" ActivityLauncher (com.yuri.activity.lib, no public artifact): builds an
// explicit Intent and starts it.
package com.yuri.activity.lib;

import android.content.Context;

import java.io.Serializable;

public final class ActivityLauncher {
    private final Launch launch;

    private ActivityLauncher(Context context) {
        launch = new Launch(context);
    }

    public static ActivityLauncher with(Context context) {
        return new ActivityLauncher(context);
    }

    public ActivityLauncher to(Class<?> activityClass) {
        launch.target(activityClass);
        return this;
    }

    public ActivityLauncher putExtra(String key, Serializable value) {
        launch.intent.putExtra(key, value);
        return this;
    }

    public void start() {
        launch.start();
    }
}
