/*
 * Callback for an action on the view at a position.
 */
package app.ui.callback;

import android.view.View;

public interface ViewCallback {
   void onViewAction(int position, View view);
}
