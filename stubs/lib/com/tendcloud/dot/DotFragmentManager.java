// Stand-in for the TalkingData fragment page-tracking hooks (vendor jar, not served): records nothing.
package com.tendcloud.dot;

import android.os.Bundle;
import android.view.View;

/**
 * The callers pass support, AndroidX and platform fragments alike, so the fragment is taken as an
 * Object.
 */
public final class DotFragmentManager {
    private DotFragmentManager() {
    }

    public static void onVisibilityChangedToUser(Object fragment, boolean isVisibleToUser, boolean isHint) {
    }

    public static void onViewCreated(Object fragment, View view, Bundle savedInstanceState) {
    }
}
