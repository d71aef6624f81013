/*
 * Binds a text dialog layout's left button text, right button, message text and title text to
 * final fields. inflate creates the layout from a different R class than the ids that bind uses,
 * attaches it only on request, and calls bind. bind finds the four children in order and throws,
 * naming the first absent one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.image.select.R;

public final class XcTextDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView leftButtonText;

  @NonNull
  public final Button rightButton;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView titleText;

  private XcTextDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView leftButtonText, @NonNull Button rightButton,
      @NonNull TextView messageText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.leftButtonText = leftButtonText;
    this.rightButton = rightButton;
    this.messageText = messageText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static XcTextDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XcTextDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only; attaching is done separately below.
    View root = inflater.inflate(com.melnora.app.R.layout.layout_dialog_xc_text, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XcTextDialogBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btn_left;
      // findViewById is generic, so the view under this id must be a TextView or a subclass of it;
      // a Button qualifies. A view of another type throws ClassCastException on assignment, before
      // the null check runs.
      TextView leftButtonText = rootView.findViewById(R.id.btn_left);
      if (leftButtonText == null) {
        break missingId;
      }

      id = R.id.btn_right;
      Button rightButton = rootView.findViewById(R.id.btn_right);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.tv_dialog_message;
      TextView messageText = rootView.findViewById(R.id.tv_dialog_message);
      if (messageText == null) {
        break missingId;
      }

      // The title id comes from yet another R class; a missing title is still reported through the
      // same resource-name lookup.
      id = com.zenlenix.R.id.tv_title;
      TextView titleText = rootView.findViewById(com.zenlenix.R.id.tv_title);
      if (titleText == null) {
        break missingId;
      }

      // Runs only once all four views are found; the root must be a ConstraintLayout or the cast
      // throws.
      return new XcTextDialogBinding((ConstraintLayout) rootView, leftButtonText, rightButton,
          messageText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
