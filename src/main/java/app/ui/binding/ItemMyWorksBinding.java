/*
 * Binds layout_item_my_works. inflate builds the tree, can add it to a parent, and hands it to
 * bind. bind finds four child views in order: one NiceImageView and three TextViews. It stores
 * them in public fields, and the first absent id raises an exception that names it.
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

import com.shehuan.niv.NiceImageView;
import com.melnora.app.R;

public final class ItemMyWorksBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as NiceImageView, so the element found for it must be that class or a subclass.
   */
  @NonNull
  public final NiceImageView avatarView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView countView;

  /**
   * Private. bind creates an instance only after all four lookups succeed.
   */
  private ItemMyWorksBinding(@NonNull ConstraintLayout rootView,
      @NonNull NiceImageView avatarView, @NonNull TextView titleView,
      @NonNull TextView subtitleView, @NonNull TextView countView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.countView = countView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyWorksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyWorksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached here, so it stays the value passed to bind. The parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.layout_item_my_works, parent, false);
    // A true flag needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyWorksBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each break skips the return and goes to the exception code, with id holding the failed
    // value.
    missingId: {
      id = 2131362162;
      NiceImageView avatarView = rootView.findViewById(id);
      if (avatarView == null) {
        break missingId;
      }

      id = 2131362573;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = 2131362631;
      TextView subtitleView = rootView.findViewById(id);
      if (subtitleView == null) {
        break missingId;
      }

      id = 2131362632;
      TextView countView = rootView.findViewById(id);
      if (countView == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a ConstraintLayout.
      return new ItemMyWorksBinding((ConstraintLayout) rootView, avatarView, titleView,
          subtitleView, countView);
    }
    // For example, if the third lookup fails, id holds that value and getResourceName gives its
    // full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
