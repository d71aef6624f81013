/*
 * Binds the layout_dialog_offline_sync layout: a ConstraintLayout root with three TextViews and a
 * plain View stored as divider. bind looks them up in field order, tvFirst first and divider last,
 * and stops at the first one not found, throwing with that view's resource name. Both inflate
 * overloads always finish in bind.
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

public final class OfflineSyncDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView tvFirst;

  @NonNull
  public final TextView tvSecond;

  @NonNull
  public final TextView tvThird;

  /**
   * divider is held as a plain View, so no cast is applied and a view of any type carrying that ID
   * is accepted.
   */
  @NonNull
  public final View divider;

  private OfflineSyncDialogBinding(@NonNull ConstraintLayout root,
      @NonNull TextView tvFirst, @NonNull TextView tvSecond,
      @NonNull TextView tvThird, @NonNull View divider) {
    this.root = root;
    this.tvFirst = tvFirst;
    this.tvSecond = tvSecond;
    this.tvThird = tvThird;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static OfflineSyncDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflineSyncDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_dialog_offline_sync, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflineSyncDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    missingId: {
      // tvFirst and tvSecond use separate literal IDs, so each is its own lookup and its own point
      // of failure.
      id = 2131361909;
      TextView tvFirst = (TextView) rootView.findViewById(id);
      if (tvFirst == null) {
        break missingId;
      }

      id = 2131361910;
      TextView tvSecond = (TextView) rootView.findViewById(id);
      if (tvSecond == null) {
        break missingId;
      }

      id = 2131362696;
      TextView tvThird = (TextView) rootView.findViewById(id);
      if (tvThird == null) {
        break missingId;
      }

      id = R.id.view;
      // Unlike the TextView lookups above, this step has no cast, so it can fail only by returning
      // null.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      return new OfflineSyncDialogBinding((ConstraintLayout) rootView, tvFirst, tvSecond, tvThird,
          divider);
    }
    // id still holds the ID that failed; for example, it is R.id.view when the three TextViews are
    // found but the divider is not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
