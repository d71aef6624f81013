/*
 * Wraps the activity_login layout in typed fields. The inflate methods build the view tree from
 * that resource, can add it to a parent, and then pass the root to bind. bind looks up fourteen
 * child views by id in a fixed order and stores them in final public fields. The first lookup that
 * returns null ends the search with an exception naming that id, so an instance exists only when
 * every view was found. getRoot returns the RelativeLayout at the top of the tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Top of the inflated tree. It is set from the View passed to bind after a cast to
   * RelativeLayout, and it is reached only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final EditText inputView;

  @NonNull
  public final EditText secondInputView;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final LinearLayout leftView;

  @NonNull
  public final LinearLayout rightView;

  /**
   * Found through an id from com.image.select.R rather than the app's R, so the layout has to use
   * that library's id for this element.
   */
  @NonNull
  public final CoordinatorLayout coordinatorRoot;

  @NonNull
  public final TextView hintView;

  @NonNull
  public final TextView submitView;

  @NonNull
  public final TextView cancelView;

  @NonNull
  public final TextView confirmView;

  @NonNull
  public final TextView footerView;

  /**
   * Private, so instances come only from bind, after every argument has passed its null check.
   */
  private ActivityLoginBinding(@NonNull RelativeLayout rootView, @NonNull TextView titleView,
      @NonNull EditText inputView, @NonNull EditText secondInputView,
      @NonNull FrameLayout frameContainer, @NonNull TextView labelView,
      @NonNull ImageView iconView, @NonNull LinearLayout leftView,
      @NonNull LinearLayout rightView, @NonNull CoordinatorLayout coordinatorRoot,
      @NonNull TextView hintView, @NonNull TextView submitView,
      @NonNull TextView cancelView, @NonNull TextView confirmView,
      @NonNull TextView footerView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.inputView = inputView;
    this.secondInputView = secondInputView;
    this.frameContainer = frameContainer;
    this.labelView = labelView;
    this.iconView = iconView;
    this.leftView = leftView;
    this.rightView = rightView;
    this.coordinatorRoot = coordinatorRoot;
    this.hintView = hintView;
    this.submitView = submitView;
    this.cancelView = cancelView;
    this.confirmView = confirmView;
    this.footerView = footerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the caller must add getRoot to a hierarchy
   * itself.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so it returns the layout's own root rather than the
    // parent. The parent, if given, still supplies layout params for that root. Attaching is done
    // by hand below.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // Passing true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each failed lookup breaks out of this labelled block and skips the return. id is left
    // holding the failed lookup, and the code after the block turns it into the message.
    missingId: {
      id = 2131361921;
      // The result of findViewById is cast to the declared type at this assignment. A view of the
      // wrong class throws ClassCastException here rather than the missing-view exception.
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = 2131362019;
      EditText inputView = rootView.findViewById(id);
      if (inputView == null) {
        break missingId;
      }

      id = 2131362020;
      EditText secondInputView = rootView.findViewById(id);
      if (secondInputView == null) {
        break missingId;
      }

      id = R.id.frameContainer;
      FrameLayout frameContainer = rootView.findViewById(id);
      if (frameContainer == null) {
        break missingId;
      }

      id = 2131362135;
      TextView labelView = rootView.findViewById(id);
      if (labelView == null) {
        break missingId;
      }

      id = 2131362141;
      ImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = 2131362230;
      LinearLayout leftView = rootView.findViewById(id);
      if (leftView == null) {
        break missingId;
      }

      id = 2131362246;
      LinearLayout rightView = rootView.findViewById(id);
      if (rightView == null) {
        break missingId;
      }

      id = com.image.select.R.id.rootView;
      CoordinatorLayout coordinatorRoot = rootView.findViewById(id);
      if (coordinatorRoot == null) {
        break missingId;
      }

      id = 2131362536;
      TextView hintView = rootView.findViewById(id);
      if (hintView == null) {
        break missingId;
      }

      id = 2131362563;
      TextView submitView = rootView.findViewById(id);
      if (submitView == null) {
        break missingId;
      }

      id = 2131362607;
      TextView cancelView = rootView.findViewById(id);
      if (cancelView == null) {
        break missingId;
      }

      id = 2131362645;
      TextView confirmView = rootView.findViewById(id);
      if (confirmView == null) {
        break missingId;
      }

      id = 2131362676;
      TextView footerView = rootView.findViewById(id);
      if (footerView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new ActivityLoginBinding((RelativeLayout) rootView, titleView, inputView,
          secondInputView, frameContainer, labelView, iconView, leftView, rightView, coordinatorRoot,
          hintView, submitView, cancelView, confirmView, footerView);
    }
    // Reached only through a break. For example, if the fourth lookup fails, id is
    // R.id.frameContainer and getResourceName returns its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
