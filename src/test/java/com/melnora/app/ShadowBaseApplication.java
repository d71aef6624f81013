/*
 * A Robolectric shadow that replaces BaseApplication's onTerminate with an empty method, so the
 * end of each test leaves the JVM running for the next test and the report; it acts only where the
 * Robolectric config registers it.
 */
package com.melnora.app;

import com.zenlenix.BaseApplication;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

/**
 * The host's end of an app run: Robolectric calls Application.onTerminate after every test, and the
 * app's onTerminate (meant for emulated processes) ends the whole JVM with System.exit. Here the test
 * host ends the run itself instead; the app's database is simply dropped with the Application.
 */
@Implements(BaseApplication.class)
public class ShadowBaseApplication extends ShadowApplication {

    @Implementation
    protected void onTerminate() {
        // nothing: the test host ends the run
    }
}
