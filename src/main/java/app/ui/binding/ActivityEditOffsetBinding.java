/*
 * Inflates or wraps the activity_edit_offset layout and looks up fourteen child views by id,
 * holding them in public final fields next to the private root. Both inflate overloads end in
 * bind, and only bind calls the constructor. bind checks each lookup in field order and stops at
 * the first missing view, throwing with that view's resource name. A returned binding therefore
 * has a non-null view in every field, and its root is a ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;
import com.melnora.app.view.BatteryView3;
import com.melnora.app.widget.SingleWordWriteView;

public final class ActivityEditOffsetBinding implements ViewBinding {

  /**
   * Kept private and exposed only through getRoot; it is the same View object that bind received,
   * cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BatteryView3 batteryView;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final View leftView;

  @NonNull
  public final LinearLayoutCompat actionLayout;

  @NonNull
  public final ConstraintLayout mainView;

  @NonNull
  public final SingleWordWriteView singleWriteView;

  @NonNull
  public final TextView clearText;

  @NonNull
  public final TextView currentOffsetText;

  @NonNull
  public final TextView defaultText;

  @NonNull
  public final TextView editText;

  @NonNull
  public final TextView tipText1;

  @NonNull
  public final TextView tipText2;

  @NonNull
  public final TextView titleText;

  /**
   * Private, so every instance comes from bind after all fourteen lookups have returned non-null
   * views.
   */
  private ActivityEditOffsetBinding(@NonNull ConstraintLayout rootView,
      @NonNull BatteryView3 batteryView, @NonNull FrameLayout frameContainer,
      @NonNull ImageView imageIcon, @NonNull View leftView,
      @NonNull LinearLayoutCompat actionLayout, @NonNull ConstraintLayout mainView,
      @NonNull SingleWordWriteView singleWriteView, @NonNull TextView clearText,
      @NonNull TextView currentOffsetText, @NonNull TextView defaultText,
      @NonNull TextView editText, @NonNull TextView tipText1,
      @NonNull TextView tipText2, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.batteryView = batteryView;
    this.frameContainer = frameContainer;
    this.imageIcon = imageIcon;
    this.leftView = leftView;
    this.actionLayout = actionLayout;
    this.mainView = mainView;
    this.singleWriteView = singleWriteView;
    this.clearText = clearText;
    this.currentOffsetText = currentOffsetText;
    this.defaultText = defaultText;
    this.editText = editText;
    this.tipText1 = tipText1;
    this.tipText2 = tipText2;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditOffsetBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout parameters for the root, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditOffsetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed here so the inflater only uses the parent for the root's layout parameters;
    // attaching, when asked for, happens explicitly on the next lines.
    View root = inflater.inflate(R.layout.activity_edit_offset, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been added, so if a view is missing the exception is thrown
    // with the root already attached to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityEditOffsetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this labeled block, which skips the constructor and falls
    // through to the throw; id then holds the id of the first missing view.
    missingId: {
      id = R.id.batteryView;
      BatteryView3 batteryView = rootView.findViewById(R.id.batteryView);
      if (batteryView == null) {
        break missingId;
      }

      id = R.id.frameContainer;
      FrameLayout frameContainer = rootView.findViewById(R.id.frameContainer);
      if (frameContainer == null) {
        break missingId;
      }

      // This id is a raw integer literal rather than an R constant; the lookup succeeds only while
      // the layout gives the ImageView this same numeric id.
      id = 2131362135;
      ImageView imageIcon = rootView.findViewById(2131362135);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.leftView;
      View leftView = rootView.findViewById(R.id.leftView);
      if (leftView == null) {
        break missingId;
      }

      id = R.id.ll_action;
      LinearLayoutCompat actionLayout = rootView.findViewById(R.id.ll_action);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.mainView;
      ConstraintLayout mainView = rootView.findViewById(R.id.mainView);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.singleWriteView;
      SingleWordWriteView singleWriteView = rootView.findViewById(R.id.singleWriteView);
      if (singleWriteView == null) {
        break missingId;
      }

      id = R.id.tv_clear;
      TextView clearText = rootView.findViewById(R.id.tv_clear);
      if (clearText == null) {
        break missingId;
      }

      id = R.id.tv_current_offset;
      TextView currentOffsetText = rootView.findViewById(R.id.tv_current_offset);
      if (currentOffsetText == null) {
        break missingId;
      }

      id = R.id.tv_default;
      TextView defaultText = rootView.findViewById(R.id.tv_default);
      if (defaultText == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView editText = rootView.findViewById(R.id.tv_edit);
      if (editText == null) {
        break missingId;
      }

      id = R.id.tv_tip1;
      TextView tipText1 = rootView.findViewById(R.id.tv_tip1);
      if (tipText1 == null) {
        break missingId;
      }

      id = R.id.tv_tip2;
      TextView tipText2 = rootView.findViewById(R.id.tv_tip2);
      if (tipText2 == null) {
        break missingId;
      }

      // The title id comes from com.zenlenix.R, so the layout must use that library id for its
      // title view.
      id = com.zenlenix.R.id.tv_title;
      TextView titleText = rootView.findViewById(com.zenlenix.R.id.tv_title);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout; any other root type raises
      // ClassCastException even when all fourteen views are found.
      return new ActivityEditOffsetBinding((ConstraintLayout) rootView, batteryView, frameContainer,
          imageIcon, leftView, actionLayout, mainView, singleWriteView, clearText, currentOffsetText,
          defaultText, editText, tipText1, tipText2, titleText);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so a missing
    // clear view gives a message ending in id/tv_clear.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never hold a binding with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
