// Stand-in for the TalkingData activity page-tracking hooks (vendor jar, not served): records nothing.
package com.tendcloud.dot;

import android.app.Activity;
import android.os.Bundle;

/**
 * Every dispatch hook has an empty body, so no activity lifecycle event is recorded by this stub.
 */
public final class DotActivityLifeCycleManager {
    private static final DotActivityLifeCycleManager INSTANCE = new DotActivityLifeCycleManager();

    private DotActivityLifeCycleManager() {
    }

    public static DotActivityLifeCycleManager getInstance() {
        return INSTANCE;
    }

    public void dispatchActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void dispatchActivityStarted(Activity activity) {
    }

    public void dispatchActivityResumed(Activity activity) {
    }

    public void dispatchActivityPaused(Activity activity) {
    }

    public void dispatchActivityStopped(Activity activity) {
    }

    public void dispatchActivityDestroyed(Activity activity) {
    }
}
