// Stand-in for Android-PickerView's option-picker callback (com.contrarywind:Android-PickerView, not served).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** Indexes chosen in the first, second and third column (0 for a column that is not shown). */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
