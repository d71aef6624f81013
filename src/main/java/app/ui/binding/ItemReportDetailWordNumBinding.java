/*
 * Gives typed references to a word-count row in the report detail: a label text, a number text and
 * a divider view. Unlike the ConstraintLayout-rooted bindings, its root is a LinearLayoutCompat.
 * inflate builds layout_item_report_detail_word_num unattached and passes the root to bind. bind
 * looks up the three views, throwing a NullPointerException that names the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

/**
 * 报告详情字数列表项
 */
public final class ItemReportDetailWordNumBinding implements ViewBinding {

  @NonNull
  public final View divider;

  @NonNull
  public final TextView numberText;

  @NonNull
  public final TextView titleText;

  /**
   * Layout root returned by getRoot; bind casts the given view to LinearLayoutCompat.
   */
  @NonNull
  private final LinearLayoutCompat root;

  /**
   * Parameter order differs from field order. The two TextView arguments are passed by position,
   * so swapping them would compile but exchange label and number.
   */
  private ItemReportDetailWordNumBinding(@NonNull LinearLayoutCompat root,
      @NonNull TextView titleText, @NonNull TextView numberText,
      @NonNull View divider) {
    this.root = root;
    this.titleText = titleText;
    this.numberText = numberText;
    this.divider = divider;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return root;
  }

  @NonNull
  public static ItemReportDetailWordNumBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // titleText is found by tv_label and numberText by tv_word_num; the field names and ids
      // differ.
      id = R.id.tv_label;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_word_num;
      TextView numberText = rootView.findViewById(id);
      if (numberText == null) {
        break missingId;
      }

      id = R.id.view_divide;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // Reached only when all three views were found; a root that is not a LinearLayoutCompat
      // fails with ClassCastException.
      return new ItemReportDetailWordNumBinding((LinearLayoutCompat) rootView, titleText,
          numberText, divider);
    }
    // Only the first missing view in lookup order is reported, by resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemReportDetailWordNumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReportDetailWordNumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_item_report_detail_word_num, parent, false);
    // With attachToParent true, parent must be non-null since addView is called on it; inflation
    // itself never attaches.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
