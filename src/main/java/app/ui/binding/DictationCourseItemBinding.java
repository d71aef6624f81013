/*
 * Binds one item of the dictation course list, which holds two text views. inflate creates the
 * item root and hands it to bind. bind looks up tv_content and then tv_correct_percent. It builds
 * the binding only when both exist and otherwise throws, naming the first missing id.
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

/**
 * A view binding class for the layout {@code layout_item_dictation_course.xml}.
 */
public final class DictationCourseItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under tv_content.
   */
  @NonNull
  public final TextView firstText;

  /**
   * Found under tv_correct_percent.
   */
  @NonNull
  public final TextView secondText;

  private DictationCourseItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView firstText, @NonNull TextView secondText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DictationCourseItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params, and the item root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DictationCourseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params here. Attaching happens in the next step, so bind
    // receives the item root and not the parent.
    View root = inflater.inflate(R.layout.layout_item_dictation_course, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DictationCourseItemBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.tv_content;
      // tv_content is checked first. If both views are missing, the exception names tv_content
      // only.
      TextView firstText = rootView.findViewById(R.id.tv_content);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.tv_correct_percent;
      TextView secondText = rootView.findViewById(R.id.tv_correct_percent);
      if (secondText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws.
      return new DictationCourseItemBinding((ConstraintLayout) rootView, firstText, secondText);
    }
    // Builds the message from the id of the failed lookup, resolved to its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
