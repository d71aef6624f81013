/*
 * Binds layout_dialog_credit_tip. inflate builds the tree, can add it to a parent, and hands the
 * root to bind. bind looks up three TextViews and a LinearLayout in order and stores them in
 * public fields. The first absent id stops binding with an exception that names it.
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

import com.melnora.app.R;

public final class LayoutDialogCreditTipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView countView;

  /**
   * Looked up with R.id.view. The assignment casts the result, so the element under that id must
   * be a LinearLayout or a subclass.
   */
  @NonNull
  public final LinearLayout containerView;

  /**
   * Private, so instances exist only after all four lookups succeed.
   */
  private LayoutDialogCreditTipBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleView, @NonNull TextView subtitleView,
      @NonNull TextView countView, @NonNull LinearLayout containerView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.countView = countView;
    this.containerView = containerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogCreditTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogCreditTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach here, so bind gets the layout's own root and not the parent.
    View root = inflater.inflate(R.layout.layout_dialog_credit_tip, parent, false);
    // A true flag requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogCreditTipBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each break skips the return, and id keeps the value that failed for the message below.
    missingId: {
      id = 2131362556;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = 2131362560;
      TextView subtitleView = rootView.findViewById(id);
      if (subtitleView == null) {
        break missingId;
      }

      id = 2131362566;
      TextView countView = rootView.findViewById(id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.view;
      // A view of another class under R.id.view throws ClassCastException here, not the
      // missing-view exception.
      LinearLayout containerView = rootView.findViewById(id);
      if (containerView == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a ConstraintLayout.
      return new LayoutDialogCreditTipBinding((ConstraintLayout) rootView, titleView, subtitleView,
          countView, containerView);
    }
    // For example, if R.id.view is missing, the first three lookups succeed, id equals R.id.view,
    // and its full resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
