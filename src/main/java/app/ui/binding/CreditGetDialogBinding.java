/*
 * Binds the credit dialog layout's icon image, title text and description text to final fields.
 * inflate creates the layout, optionally attaches it, and then calls bind. bind finds the three
 * children in order and throws for the first one that is absent.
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

public final class CreditGetDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView descriptionText;

  private CreditGetDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconImage, @NonNull TextView titleText,
      @NonNull TextView descriptionText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditGetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditGetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps the parent's layout params on the root;
    // the attach itself happens below.
    View root = inflater.inflate(R.layout.layout_dialog_credit_get, parent, false);
    // parent must not be null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditGetDialogBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view is reported by its resource name.
    int id;
    // The lookups stop at the first null, so a layout missing both texts reports only the title's
    // id.
    missingId: {
      id = 2131362162;
      ImageView iconImage = rootView.findViewById(2131362162);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131362556;
      TextView titleText = rootView.findViewById(2131362556);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362560;
      TextView descriptionText = rootView.findViewById(2131362560);
      if (descriptionText == null) {
        break missingId;
      }

      // Reached only when all three lookups found a view; the root must be a ConstraintLayout or
      // the cast throws.
      return new CreditGetDialogBinding((ConstraintLayout) rootView, iconImage, titleText,
          descriptionText);
    }
    // getResourceName returns the package:type/entry form of the id, so the exception text names
    // the absent child rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
