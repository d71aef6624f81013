/*
 * Callback reporting a click on the item at a list position.
 */
package app.ui.callback;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(int position, View view);
}
