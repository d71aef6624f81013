// Stand-in for Android-PickerView's picker base (com.contrarywind:Android-PickerView, not served): the pickers
// here are plain platform dialogs.
package com.bigkoo.pickerview.view;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;

public abstract class BasePickerView {
    protected final PickerOptions mPickerOptions;

    protected BasePickerView(PickerOptions options) {
        this.mPickerOptions = options;
    }

    /** Opens the picker. */
    public abstract void show();

    protected Context context() {
        return mPickerOptions.context;
    }

    /** The given label, or the fallback when it is null or empty. */
    protected static CharSequence label(String text, CharSequence fallback) {
        return text == null || text.isEmpty() ? fallback : text;
    }
}
