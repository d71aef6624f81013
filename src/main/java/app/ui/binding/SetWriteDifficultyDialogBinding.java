/*
 * Binds layout_dialog_set_write_difficulty: a ConstraintLayout root with cancel and confirm
 * Buttons, three TextViews and a divider View. Both inflate overloads delegate to bind, which runs
 * six lookups in a labeled block. It throws a NullPointerException naming the first missing
 * resource, so a returned binding never holds a null view.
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

import com.melnora.app.R;

public final class SetWriteDifficultyDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  /**
   * cancelButton and confirmButton share the Button type, and the three TextViews share theirs.
   * Swapping arguments within either group in bind compiles and silently mixes up the views.
   */
  private SetWriteDifficultyDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelButton, @NonNull Button confirmButton,
      @NonNull View divider, @NonNull TextView hintText, @NonNull TextView titleText,
      @NonNull TextView valueText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.divider = divider;
    this.hintText = hintText;
    this.titleText = titleText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetWriteDifficultyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetWriteDifficultyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the dialog layout's own root, which bind casts. Attaching
    // afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_dialog_set_write_difficulty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetWriteDifficultyDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131361917;
      // Button ids are looked up before the text ids, so if both buttons are missing, only
      // cancelButton's id is reported.
      Button cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = 2131361919;
      Button confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = 2131362582;
      TextView hintText = rootView.findViewById(id);
      if (hintText == null) {
        break missingId;
      }

      id = 2131362634;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362683;
      TextView valueText = rootView.findViewById(id);
      if (valueText == null) {
        break missingId;
      }

      // This is the only named id here, and the same R.id.view is bound as divider in
      // OfflineTaskBinding.
      id = R.id.view;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      return new SetWriteDifficultyDialogBinding((ConstraintLayout) rootView, cancelButton,
          confirmButton, divider, hintText, titleText, valueText);
    }
    // If the id has no resource entry, getResourceName throws Resources.NotFoundException in place
    // of this message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
