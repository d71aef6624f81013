/*
 * Wraps the library pro-history activity layout, whose root is its only bound view. inflate builds
 * the layout and calls bind, which just checks the root and wraps it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

public final class LibraryProHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private LibraryProHistoryBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibraryProHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibraryProHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_library_pro_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibraryProHistoryBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check bind(null) would return a binding whose
    // getRoot() yields null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child views are required, so a root of any content binds as long as it is a
    // ConstraintLayout.
    return new LibraryProHistoryBinding((ConstraintLayout) rootView);
  }
}
