/*
 * Binds the privacy confirm dialog layout and its three text views. inflate creates the dialog
 * tree and hands the root to bind. bind checks tv_no, tv_ok and tv_privacy in that order. It
 * returns a binding only when all three exist; otherwise it throws, naming the first one missing.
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
 * A view binding class for the layout {@code layout_dialog_privacy_confirm.xml}.
 */
public final class PrivacyConfirmDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under tv_no.
   */
  @NonNull
  public final TextView firstText;

  /**
   * Found under tv_ok.
   */
  @NonNull
  public final TextView secondText;

  /**
   * Found under tv_privacy.
   */
  @NonNull
  public final TextView thirdText;

  private PrivacyConfirmDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView firstText, @NonNull TextView secondText,
      @NonNull TextView thirdText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyConfirmDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params while still returning
    // the dialog root for bind.
    View root = inflater.inflate(R.layout.layout_dialog_privacy_confirm, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyConfirmDialogBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      // Order matters for reporting: with tv_no and tv_privacy both absent, the exception names
      // tv_no.
      id = R.id.tv_no;
      TextView firstText = rootView.findViewById(R.id.tv_no);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView secondText = rootView.findViewById(R.id.tv_ok);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.tv_privacy;
      TextView thirdText = rootView.findViewById(R.id.tv_privacy);
      if (thirdText == null) {
        break missingId;
      }

      // Arguments follow lookup order: no, ok, privacy.
      return new PrivacyConfirmDialogBinding((ConstraintLayout) rootView, firstText, secondText,
          thirdText);
    }
    // getResourceName converts the stored id to a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
