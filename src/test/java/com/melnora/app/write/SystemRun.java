/*
 * Helpers the write tests use to drive Robolectric screens by hand. layout forces a measure and
 * layout pass at a fixed size. find walks a view tree for a shown TextView with a given text, and
 * item climbs from that text up to its RecyclerView child. touch sends a down and up pair after
 * waiting out the tap guard.
 */
package com.melnora.app.write;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnora.app.AppRun;

/** What the system-course tests share: laying out a screen's lists, finding the row or cell that shows a text, tapping a point. */
final class SystemRun {

    private SystemRun() {
    }

    /** Lays the screen out (twice, so lists inside list rows are bound too). */
    static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        for (int i = 0; i < 2; i++) {
            // Both specs are EXACTLY, so the root takes 1920 by 1200 whatever screen size the test
            // is configured with.
            root.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1920, 1200);
        }
    }

    /** The list item (a row or cell) under `root` that shows `text` once the screen is laid out again (as waiting does); null if none. */
    static View item(Activity a, int rootId, String text) {
        a.getWindow().getDecorView().requestLayout();
        TextView t = find(a.findViewById(rootId), text);
        View v = t;
        while (v != null && !(v.getParent() instanceof RecyclerView)) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        return v;
    }

    /** A finger tap at a point of a view (after the screens' 500 ms repeated-tap guard). */
    static void touch(View v, float x, float y) {
        try {
            Thread.sleep(550);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events share downTime t, and the up is stamped 50 ms later, so the gesture reads as
        // a short tap.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppRun.waitUntil("the tap to be handled", () -> true);
    }

    /**
     * Searches depth-first, children in index order, and returns the first TextView whose text
     * equals the given text exactly and which isShown, so hidden copies are skipped.
     */
    static TextView find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }
}
