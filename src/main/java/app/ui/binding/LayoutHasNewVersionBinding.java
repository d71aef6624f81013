/*
 * Binds layout_has_new_version. inflate builds the tree, can add it to a parent, and passes the
 * root to bind. bind looks up five TextViews and one plain View in order, and stores them in final
 * public fields. Most ids come from the app's R; the title id comes from com.zenlenix.R. The first
 * absent id ends binding with an exception that names it.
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

public final class LayoutHasNewVersionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView currentVersionView;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final TextView upgradeButton;

  @NonNull
  public final TextView latestVersionView;

  @NonNull
  public final TextView titleView;

  /**
   * Typed as View, so the vw_divider element may be of any view class.
   */
  @NonNull
  public final View dividerView;

  /**
   * Private. bind is the only caller, and only after all six views are found.
   */
  private LayoutHasNewVersionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView currentVersionView, @NonNull TextView descriptionView,
      @NonNull TextView upgradeButton, @NonNull TextView latestVersionView,
      @NonNull TextView titleView, @NonNull View dividerView) {
    this.rootView = rootView;
    this.currentVersionView = currentVersionView;
    this.descriptionView = descriptionView;
    this.upgradeButton = upgradeButton;
    this.latestVersionView = latestVersionView;
    this.titleView = titleView;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the caller must attach getRoot itself.
   */
  @NonNull
  public static LayoutHasNewVersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHasNewVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the layout's own root, so bind can cast it to ConstraintLayout.
    View root = inflater.inflate(R.layout.layout_has_new_version, parent, false);
    // When true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHasNewVersionBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each break skips the constructor call. id is left holding the failing value, and the code
    // after the block reports it.
    missingId: {
      id = R.id.tv_current_version;
      TextView currentVersionView = rootView.findViewById(id);
      if (currentVersionView == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView descriptionView = rootView.findViewById(id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.tv_do_upgrade;
      TextView upgradeButton = rootView.findViewById(id);
      if (upgradeButton == null) {
        break missingId;
      }

      id = R.id.tv_latest_version;
      TextView latestVersionView = rootView.findViewById(id);
      if (latestVersionView == null) {
        break missingId;
      }

      // tv_title comes from com.zenlenix.R, so the layout must use that same id.
      id = com.zenlenix.R.id.tv_title;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.vw_divider;
      // Only presence matters here, since a plain View accepts any element class.
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout, or this cast throws.
      return new LayoutHasNewVersionBinding((ConstraintLayout) rootView, currentVersionView,
          descriptionView, upgradeButton, latestVersionView, titleView, dividerView);
    }
    // For example, if vw_divider is absent, the first five lookups succeed, and the message names
    // R.id.vw_divider by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
