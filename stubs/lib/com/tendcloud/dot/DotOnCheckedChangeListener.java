// Stand-in for the TalkingData checked-change analytics wrapper (vendor jar, not served): passes the listener through.
package com.tendcloud.dot;

import android.widget.CompoundButton;

public final class DotOnCheckedChangeListener {
    private DotOnCheckedChangeListener() {
    }

    /** Returns the listener it is given; no change is recorded. */
    public static CompoundButton.OnCheckedChangeListener getOnCheckChangeListener(
            CompoundButton.OnCheckedChangeListener listener) {
        return listener;
    }
}
