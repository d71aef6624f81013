// Stand-in for the private "yuri" ActivityUtil (com.yuri.activity.lib, no public artifact): starts an activity
// from a fragment with an explicit Intent.
package com.yuri.activity.lib;

import androidx.fragment.app.Fragment;

public final class ActivityUtil {
    private final Launch launch;

    private ActivityUtil(Fragment fragment) {
        launch = new Launch(fragment);
    }

    public static ActivityUtil with(Fragment fragment) {
        return new ActivityUtil(fragment);
    }

    public ActivityUtil activity(Class<?> activityClass) {
        launch.target(activityClass);
        return this;
    }

    public void start() {
        launch.start();
    }
}
