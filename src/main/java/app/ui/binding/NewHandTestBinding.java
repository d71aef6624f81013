/*
 * Binds the new-hand test screen's five child views, including the custom NewHandTestView. inflate
 * builds the tree and passes its root to bind. bind checks the ids one at a time in field order
 * and stops at the first one missing. It then throws an exception carrying that id's resource
 * name. The instance only holds the references, and every field is final and set once by the
 * private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;
import com.melnora.app.widget.NewHandTestView;

/**
 * A view binding class for the layout {@code activity_new_hand_test.xml}.
 */
public final class NewHandTestBinding implements ViewBinding {
  /**
   * Ids come from both the app's R and com.zenlenix.R. All five views must be found under this one
   * root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under iv_tip_bottom.
   */
  @NonNull
  public final ImageView tipBottomImage;

  @NonNull
  public final TextView nextText;

  @NonNull
  public final TextView hintText;

  /**
   * Typed as a plain View, so whatever widget carries wrap_view is accepted.
   */
  @NonNull
  public final View wrapView;

  /**
   * Found under writeView. The view there must be a NewHandTestView, or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final NewHandTestView writeView;

  private NewHandTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView tipBottomImage, @NonNull TextView nextText,
      @NonNull TextView hintText, @NonNull View wrapView,
      @NonNull NewHandTestView writeView) {
    this.rootView = rootView;
    this.tipBottomImage = tipBottomImage;
    this.nextText = nextText;
    this.hintText = hintText;
    this.wrapView = wrapView;
    this.writeView = writeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewHandTestBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives no container layout params and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewHandTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the layout root, which is what bind expects.
    View root = inflater.inflate(R.layout.activity_new_hand_test, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewHandTestBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      // The lookups run in field order, so the first absent view decides which id the exception
      // reports.
      id = R.id.iv_tip_bottom;
      ImageView tipBottomImage = rootView.findViewById(R.id.iv_tip_bottom);
      if (tipBottomImage == null) {
        break missingId;
      }

      // This id is read from the other R class, unlike the ids around it.
      id = com.zenlenix.R.id.tv_next;
      TextView nextText = rootView.findViewById(com.zenlenix.R.id.tv_next);
      if (nextText == null) {
        break missingId;
      }

      // The id is a numeric literal rather than an R field. If no view has it, getResourceName
      // still has to resolve it for the message.
      id = 2131362696;
      TextView hintText = rootView.findViewById(2131362696);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.wrap_view;
      View wrapView = rootView.findViewById(R.id.wrap_view);
      if (wrapView == null) {
        break missingId;
      }

      id = R.id.writeView;
      NewHandTestView writeView = rootView.findViewById(R.id.writeView);
      if (writeView == null) {
        break missingId;
      }

      // Argument order must match the constructor: tip image, next, hint, wrap, write view.
      return new NewHandTestBinding((ConstraintLayout) rootView, tipBottomImage, nextText, hintText,
          wrapView, writeView);
    }
    // getResourceName throws Resources.NotFoundException instead if the stored id names no
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
