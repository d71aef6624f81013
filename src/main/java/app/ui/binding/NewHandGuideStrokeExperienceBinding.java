/*
 * Binds fragment_new_hand_guide_stroke_experience to its ConstraintLayout root, two TextViews and
 * a LinearLayout. inflate builds the view tree and defers to bind. bind runs its three lookups in
 * a labeled block that breaks out to a NullPointerException naming the missing resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenlenix.R;

/**
 * The unqualified R in this file is com.zenlenix.R. tv_next is therefore taken from that library,
 * while the layout and view_wrap are named through com.melnora.app.R.
 */
public final class NewHandGuideStrokeExperienceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView nextText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout wrapLayout;

  /**
   * Called only from bind after all three lookups succeed, so no argument is null.
   */
  private NewHandGuideStrokeExperienceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView nextText, @NonNull TextView titleText,
      @NonNull LinearLayout wrapLayout) {
    this.rootView = rootView;
    this.nextText = nextText;
    this.titleText = titleText;
    this.wrapLayout = wrapLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewHandGuideStrokeExperienceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewHandGuideStrokeExperienceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    View root = inflater.inflate(com.melnora.app.R.layout.fragment_new_hand_guide_stroke_experience,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewHandGuideStrokeExperienceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Looked up first, so a missing tv_next stops the block before the other two ids are tried.
      id = R.id.tv_next;
      TextView nextText = rootView.findViewById(id);
      if (nextText == null) {
        break missingId;
      }

      id = 2131362682;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.view_wrap;
      // The view under view_wrap must be a LinearLayout or a subclass. Any other class fails the
      // implicit cast from findViewById with ClassCastException.
      LinearLayout wrapLayout = rootView.findViewById(id);
      if (wrapLayout == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException for any other root class.
      return new NewHandGuideStrokeExperienceBinding((ConstraintLayout) rootView, nextText,
          titleText, wrapLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
