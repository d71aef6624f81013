// Stand-in for Android-PickerView's WheelView (com.contrarywind:wheelview, not served): a platform NumberPicker
// showing the adapter's items; scrolling reports the selected index. The typeface, colour and spacing setters
// change nothing (NumberPicker has no matching settings).
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends NumberPicker {
    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(newVal);
            }
        });
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    /** Not drawn: NumberPicker keeps its own typeface. */
    public void setTypeface(Typeface font) {
    }

    /** Not drawn: NumberPicker keeps its own divider. */
    public void setDividerColor(int dividerColor) {
    }

    /** Not drawn: NumberPicker keeps its own row height. */
    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
    }

    /** Not drawn: NumberPicker draws every row in one colour. */
    public void setTextColorOut(int textColorOut) {
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // The old labels are cleared before the range changes because NumberPicker requires its
        // displayed values to cover max - min + 1 entries.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, count - 1));
        if (count > 0) {
            String[] labels = new String[count];
            for (int i = 0; i < count; i++) {
                labels[i] = String.valueOf(adapter.getItem(i));
            }
            setDisplayedValues(labels);
        }
        setValue(0);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }
}
