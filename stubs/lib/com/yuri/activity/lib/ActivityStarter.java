// Stand-in for the private "yuri" ActivityStarter (com.yuri.activity.lib, no public artifact): builds an
// explicit Intent and starts it.
package com.yuri.activity.lib;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Gathers a target class and extras into one Intent; start() makes it explicit and launches it,
 * adding FLAG_ACTIVITY_NEW_TASK when the context is not an Activity.
 */
public final class ActivityStarter {
    private final Launch launch;

    private ActivityStarter(Context context) {
        launch = new Launch(context);
    }

    public static ActivityStarter with(Context context) {
        return new ActivityStarter(context);
    }

    public ActivityStarter target(Class<?> activityClass) {
        launch.target(activityClass);
        return this;
    }

    public ActivityStarter putExtra(String key, String value) {
        launch.intent.putExtra(key, value);
        return this;
    }

    public ActivityStarter putExtra(String key, int value) {
        launch.intent.putExtra(key, value);
        return this;
    }

    public ActivityStarter putExtra(String key, long value) {
        launch.intent.putExtra(key, value);
        return this;
    }

    public ActivityStarter putExtra(String key, boolean value) {
        launch.intent.putExtra(key, value);
        return this;
    }

    public ActivityStarter putExtra(String key, Parcelable value) {
        launch.intent.putExtra(key, value);
        return this;
    }

    public ActivityStarter putExtra(String key, Serializable value) {
        launch.intent.putExtra(key, value);
        return this;
    }

    public ActivityStarter putExtras(Bundle extras) {
        launch.intent.putExtras(extras);
        return this;
    }

    public void start() {
        launch.start();
    }
}
