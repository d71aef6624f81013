/*
 * Binds the layout_item_report_detail_word layout, whose root is a LinearLayoutCompat rather than
 * a ConstraintLayout, to its single icon image view. getRoot returns that narrower root type, and
 * bind checks only for iv_icon before casting the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

public final class LayoutItemReportDetailWordBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat root;

  @NonNull
  public final ImageView ivIcon;

  private LayoutItemReportDetailWordBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView ivIcon) {
    this.root = rootView;
    this.ivIcon = ivIcon;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return root;
  }

  @NonNull
  public static LayoutItemReportDetailWordBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemReportDetailWordBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root bind expects. When attachToParent
    // is true, addView attaches it and parent must not be null.
    View root = inflater.inflate(R.layout.layout_item_report_detail_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemReportDetailWordBinding bind(@NonNull View rootView) {
    int id = R.id.iv_icon;
    ImageView ivIcon = (ImageView) rootView.findViewById(id);
    if (ivIcon == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast throws ClassCastException if the root of the passed tree is not a
    // LinearLayoutCompat.
    return new LayoutItemReportDetailWordBinding((LinearLayoutCompat) rootView, ivIcon);
  }
}
