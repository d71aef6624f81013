/*
 * Binds layout_item_system_course_history_date. inflate builds the tree, can add it to a parent,
 * and passes the root to bind. bind finds two TextViews and a wrap element in order and keeps them
 * in public fields. The first absent id ends binding with an exception that names it.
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

import com.zenlenix.R;

/**
 * Binds layout_item_system_course_history_date. In this file the unqualified R is com.zenlenix.R,
 * so the layout is named through its full package.
 */
public final class ItemSystemCourseHistoryDateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  /**
   * Typed as View, so the layout may use any element class for this id.
   */
  @NonNull
  public final View wrapView;

  /**
   * Private, so instances exist only after all three lookups in bind succeed.
   */
  private ItemSystemCourseHistoryDateBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleView, @NonNull TextView subtitleView, @NonNull View wrapView
  ) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.wrapView = wrapView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSystemCourseHistoryDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSystemCourseHistoryDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but attaching waits for the lines below, so bind receives
    // the layout's own root.
    View root = inflater.inflate(com.melnora.app.R.layout.layout_item_system_course_history_date,
        parent, false);
    // When true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSystemCourseHistoryDateBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // A break leaves id at the failing value and skips the return, so control goes to the
    // exception code.
    missingId: {
      id = 2131362573;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = 2131362664;
      TextView subtitleView = rootView.findViewById(id);
      if (subtitleView == null) {
        break missingId;
      }

      // wrap comes from com.zenlenix.R. The field is a plain View, so any element class passes;
      // only its presence is checked.
      id = R.id.wrap;
      View wrapView = rootView.findViewById(id);
      if (wrapView == null) {
        break missingId;
      }

      // The root has to be a ConstraintLayout, or this cast throws.
      return new ItemSystemCourseHistoryDateBinding((ConstraintLayout) rootView, titleView,
          subtitleView, wrapView);
    }
    // For example, if wrap is absent, id equals that library id, and its resource name appears in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
