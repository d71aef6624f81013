/*
 * Binds the activity_test layout's single TestCanvasView, found under the id tvv, to a typed field
 * beside the ConstraintLayout root. Inflation always goes through bind, so a missing canvas
 * surfaces as an exception when the binding is created rather than as a null field later.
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
import com.melnora.app.TestCanvasView;

public final class ActivityTestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TestCanvasView canvasView;

  private ActivityTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull TestCanvasView canvasView) {
    this.root = rootView;
    this.canvasView = canvasView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and then added explicitly, so the returned root is the
    // layout's own view. Passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestBinding bind(@NonNull View rootView) {
    int id = R.id.tvv;
    TestCanvasView canvasView = (TestCanvasView) rootView.findViewById(id);
    if (canvasView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ActivityTestBinding((ConstraintLayout) rootView, canvasView);
  }
}
