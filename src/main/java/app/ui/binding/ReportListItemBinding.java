/*
 * Binds layout_item_report_list: a ConstraintLayout root holding a LinearLayoutCompat, four
 * TextViews and a BigSmallWordView, all found by literal integer ids. inflate creates the tree,
 * and bind collects the six views in ascending id order. The first id not found breaks out to a
 * NullPointerException that names it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;
import com.melnora.app.view.BigSmallWordView;

public final class ReportListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final LinearLayoutCompat layoutContainer;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final BigSmallWordView wordView;

  /**
   * Parameter order follows bind's lookup order, not the field order, and four parameters are
   * TextViews. A swapped pair of those still compiles and binds the wrong view.
   */
  private ReportListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat layoutContainer, @NonNull TextView countText,
      @NonNull BigSmallWordView wordView, @NonNull TextView detailText,
      @NonNull TextView statusText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.countText = countText;
    this.detailText = detailText;
    this.layoutContainer = layoutContainer;
    this.statusText = statusText;
    this.titleText = titleText;
    this.wordView = wordView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the item's own root for bind. When attachToParent
    // is true the parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_item_report_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131362220;
      LinearLayoutCompat layoutContainer = rootView.findViewById(id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = 2131362509;
      TextView countText = rootView.findViewById(id);
      if (countText == null) {
        break missingId;
      }

      id = 2131362511;
      // wordView must be a BigSmallWordView or a subclass. A view of another class under this id
      // throws ClassCastException at this assignment.
      BigSmallWordView wordView = rootView.findViewById(id);
      if (wordView == null) {
        break missingId;
      }

      id = 2131362523;
      TextView detailText = rootView.findViewById(id);
      if (detailText == null) {
        break missingId;
      }

      id = 2131362525;
      TextView statusText = rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      id = 2131362528;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ReportListItemBinding((ConstraintLayout) rootView, layoutContainer, countText,
          wordView, detailText, statusText, titleText);
    }
    // Reached only after a break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
