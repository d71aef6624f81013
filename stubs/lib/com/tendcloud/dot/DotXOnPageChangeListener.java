// Stand-in for the TalkingData ViewPager page-analytics wrapper (vendor jar, not served): passes the listener through.
package com.tendcloud.dot;

import androidx.viewpager.widget.ViewPager;

public final class DotXOnPageChangeListener {
    private DotXOnPageChangeListener() {
    }

    /** Returns the listener it is given; no page view is recorded. */
    public static ViewPager.OnPageChangeListener getDotOnPageChangeListener(
            ViewPager viewPager, ViewPager.OnPageChangeListener listener) {
        return listener;
    }
}
