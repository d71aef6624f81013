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
 * A view binding class for the layout {@code fragment_new_hand_guide_finish.xml}.
 */
public final class NewHandGuideFinishBinding implements ViewBinding {
  /**
   * Here the imported R is com.zenlenix.R, while the layout and view_wrap come from
   * com.melnora.app.R. Both kinds of id must resolve in the same tree.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView nextText;

  @NonNull
  public final LinearLayout wrapLayout;

  private NewHandGuideFinishBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView nextText, @NonNull LinearLayout wrapLayout) {
    this.rootView = rootView;
    this.nextText = nextText;
    this.wrapLayout = wrapLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewHandGuideFinishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null. Otherwise the view is returned detached,
   * and parent only shapes its layout params.
   */
  @NonNull
  public static NewHandGuideFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.melnora.app.R.layout.fragment_new_hand_guide_finish, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewHandGuideFinishBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    // tv_next is checked first, so if both views are missing only tv_next appears in the
    // exception.
    missingId: {
      id = R.id.tv_next;
      TextView nextText = rootView.findViewById(R.id.tv_next);
      if (nextText == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.view_wrap;
      LinearLayout wrapLayout = rootView.findViewById(com.melnora.app.R.id.view_wrap);
      if (wrapLayout == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout and view_wrap a LinearLayout. A mismatch in either
      // throws ClassCastException.
      return new NewHandGuideFinishBinding((ConstraintLayout) rootView, nextText, wrapLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
