/*
 * Binds one report detail row, whose root is a LinearLayoutCompat, and its three text views.
 * inflate creates the row and passes its root to bind. bind finds accuracy, course name and time
 * in that order. It throws with the first missing id's name if any is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

/**
 * A view binding class for the layout {@code layout_item_report_detail.xml}.
 */
public final class ReportDetailItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Found under tv_accuracy.
   */
  @NonNull
  public final TextView firstText;

  /**
   * Found under tv_course_name.
   */
  @NonNull
  public final TextView secondText;

  /**
   * Found under tv_time.
   */
  @NonNull
  public final TextView thirdText;

  private ReportDetailItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView firstText, @NonNull TextView secondText,
      @NonNull TextView thirdText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    // The return type narrows ViewBinding's View to LinearLayoutCompat, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ReportDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the row root, not the parent, comes back and goes to bind.
    View root = inflater.inflate(R.layout.layout_item_report_detail, parent, false);
    // When attachToParent is true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportDetailItemBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      // The first failed lookup ends the search; for example, a row missing tv_accuracy and
      // tv_time reports tv_accuracy.
      id = R.id.tv_accuracy;
      TextView firstText = rootView.findViewById(R.id.tv_accuracy);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.tv_course_name;
      TextView secondText = rootView.findViewById(R.id.tv_course_name);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView thirdText = rootView.findViewById(R.id.tv_time);
      if (thirdText == null) {
        break missingId;
      }

      // Unlike most bindings here, the root is cast to LinearLayoutCompat, and a root of another
      // type throws ClassCastException.
      return new ReportDetailItemBinding((LinearLayoutCompat) rootView, firstText, secondText,
          thirdText);
    }
    // Names the failing id through the resources of the root's context.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
