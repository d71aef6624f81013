/*
 * Holds the tv_level text view of the layout_item_dictation_course_level layout next to its
 * ConstraintLayout root. Both inflate overloads go through bind, so a binding exists only when the
 * level text view was found; otherwise bind throws with that id's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

public final class LayoutItemDictationCourseLevelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView tvLevel;

  private LayoutItemDictationCourseLevelBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvLevel) {
    this.root = rootView;
    this.tvLevel = tvLevel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutItemDictationCourseLevelBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemDictationCourseLevelBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the returned view the layout root rather than the
    // parent, and the parent, if given, still sets its layout params. Attaching is left to
    // addView.
    View root = inflater.inflate(R.layout.layout_item_dictation_course_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemDictationCourseLevelBinding bind(@NonNull View rootView) {
    int id = R.id.tv_level;
    TextView tvLevel = (TextView) rootView.findViewById(id);
    if (tvLevel == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a ConstraintLayout or this cast throws.
    return new LayoutItemDictationCourseLevelBinding((ConstraintLayout) rootView, tvLevel);
  }
}
