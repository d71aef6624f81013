/*
 * A ProgressBar whose two methods toggle its visibility.
 */
package com.zenlenix.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A spinner shown while loading. */
public class LoadingView extends ProgressBar {

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Makes the spinner visible; calling it again has no further effect.
     */
    public void startLoading() {
        setVisibility(VISIBLE);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden spinner also gives up its layout space.
     */
    public void stopLoading() {
        setVisibility(GONE);
    }
}
