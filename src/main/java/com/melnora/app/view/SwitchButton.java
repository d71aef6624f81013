/*
 * Extends SwitchCompat so that a tap reports the new checked state. The listener is installed as
 * the view's click listener, so it replaces any click listener set earlier. It fires only for
 * clicks, not when setChecked is called from code.
 */
package com.melnora.app.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/** An on/off switch that tells a listener its new state each time it is tapped. */
public class SwitchButton extends SwitchCompat {

    public interface OnClickCheckedListener {
        void onClickChecked(boolean checked);
    }

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Called after the tap has flipped the switch. */
    public void setOnClickCheckedListener(final OnClickCheckedListener listener) {
        // The listener is captured without a null check, so it must not be null.
        setOnClickListener(v -> listener.onClickChecked(isChecked()));
    }
}
