// Stand-in for the TalkingData click-analytics wrapper (vendor jar, not served): passes the listener through.
package com.tendcloud.dot;

import android.view.View;

public final class DotOnclickListener {
    private DotOnclickListener() {
    }

    /** Returns the listener it is given; no click is recorded. */
    public static View.OnClickListener getDotOnclickListener(View.OnClickListener listener) {
        return listener;
    }
}
