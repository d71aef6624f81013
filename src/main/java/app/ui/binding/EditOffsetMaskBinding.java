/*
 * Binds the edit-offset mask fragment layout's mask view and title text to final fields. inflate
 * builds the layout and calls bind. bind finds both children and either returns the binding or
 * throws, naming the missing one. The mask is typed as a plain View, so callers get no
 * view-specific API for it without a cast.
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

public final class EditOffsetMaskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View maskView;

  @NonNull
  public final TextView titleText;

  private EditOffsetMaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull View maskView, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.maskView = maskView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditOffsetMaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditOffsetMaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the parent only for its layout params; whether the root is attached is decided below.
    View root = inflater.inflate(R.layout.fragment_edit_offset_mask, parent, false);
    // parent must not be null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditOffsetMaskBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view is reported by its resource name.
    int id;
    // If the mask view is absent, the method breaks out here before the title is looked up, so the
    // error names the mask.
    missingId: {
      id = R.id.custom_edit_offset_mask_1;
      View maskView = rootView.findViewById(R.id.custom_edit_offset_mask_1);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.tv_edit_offset_title;
      TextView titleText = rootView.findViewById(R.id.tv_edit_offset_title);
      if (titleText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException once
      // both lookups have passed.
      return new EditOffsetMaskBinding((ConstraintLayout) rootView, maskView, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
