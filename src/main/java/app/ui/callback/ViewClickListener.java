/*
 * Callback pair for click and long-click on a positioned view.
 */
package app.ui.callback;

import android.view.View;

public interface ViewClickListener {
    void onViewClick(int position,View view);
    void onViewLongClick(int position,View view);
}
