/*
 * A fixed-orientation subclass of DividerItemDecoration.
 */
package com.zenlenix.widgets.divider;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * Horizontal divider lines between the rows of a vertical list.
 */
public class HorizontalDividerItemDecoration extends DividerItemDecoration {

    public HorizontalDividerItemDecoration(Context context) {
        // VERTICAL refers to the list's orientation, which makes DividerItemDecoration draw a
        // horizontal line under each item, taken from the theme's listDivider drawable.
        super(context, VERTICAL);
    }

    /**
     * Builds a new decoration on every call; nothing is cached.
     */
    public static HorizontalDividerItemDecoration getDefaultItemDecoration(Context context) {
        return new HorizontalDividerItemDecoration(context);
    }
}
