/*
 * Binds the activity_pre_primary_write_history layout: a ConstraintLayout root with a history
 * RecyclerView, a CustomWriteView, a scroll view, empty-state views, title text and several plain
 * views. inflate produces the tree, and bind resolves every child by id. The binding is built only
 * when all children are present; otherwise bind throws a NullPointerException naming the first
 * missing id. contentLayout is not looked up: it is the root itself, so contentLayout and getRoot
 * return the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;
import com.melnora.app.preprimary.CustomWriteView;

public final class PrePrimaryWriteHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the cover_image id, and frameView from fl_view.
   */
  @NonNull
  public final ImageView backgroundImage;

  /**
   * Always the same instance as rootView, so changes made through it affect the whole layout.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final LinearLayoutCompat emptyLayout;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final FrameLayout frameView;

  @NonNull
  public final RecyclerView historyList;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView titleText;

  /**
   * viewWrap and wrap are typed as plain View, so bind accepts any view class for these two ids
   * without a ClassCastException.
   */
  @NonNull
  public final View viewWrap;

  @NonNull
  public final View wrap;

  @NonNull
  public final CustomWriteView writeView;

  /**
   * Arguments are positional, and several share a type (ImageView, TextView, View,
   * ConstraintLayout), so a swap in bind would compile and bind the wrong views.
   */
  private PrePrimaryWriteHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull ConstraintLayout contentLayout,
      @NonNull ImageView emptyImage, @NonNull LinearLayoutCompat emptyLayout,
      @NonNull TextView emptyText, @NonNull FrameLayout frameView,
      @NonNull RecyclerView historyList, @NonNull ScrollView scrollView,
      @NonNull TextView titleText, @NonNull View viewWrap, @NonNull View wrap,
      @NonNull CustomWriteView writeView) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.contentLayout = contentLayout;
    this.emptyImage = emptyImage;
    this.emptyLayout = emptyLayout;
    this.emptyText = emptyText;
    this.frameView = frameView;
    this.historyList = historyList;
    this.scrollView = scrollView;
    this.titleText = titleText;
    this.viewWrap = viewWrap;
    this.wrap = wrap;
    this.writeView = writeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrePrimaryWriteHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrePrimaryWriteHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives this layout's root, not the parent. parent only
    // lends layout params, and attaching is done by addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_pre_primary_write_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrePrimaryWriteHistoryBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups are not in field order. fl_view is checked first, so if fl_view and history_list are
    // both missing, only fl_view is named.
    missingId: {
      id = R.id.fl_view;
      FrameLayout frameView = rootView.findViewById(id);
      if (frameView == null) {
        break missingId;
      }

      id = R.id.cover_image;
      ImageView backgroundImage = rootView.findViewById(id);
      if (backgroundImage == null) {
        break missingId;
      }

      // Ids come from com.zenlenix, com.image.select and this app's own resources. The layout must
      // use each id from the package shown.
      id = com.zenlenix.R.id.iv_empty;
      ImageView emptyImage = rootView.findViewById(id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayoutCompat emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.preWriteView;
      CustomWriteView writeView = rootView.findViewById(id);
      if (writeView == null) {
        break missingId;
      }

      id = R.id.history_list;
      RecyclerView historyList = rootView.findViewById(id);
      if (historyList == null) {
        break missingId;
      }

      // The root is cast here, between lookups. A root that is not a ConstraintLayout therefore
      // throws ClassCastException before scrollView and the later ids are checked, even if one of
      // those is also missing.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = com.zenlenix.R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = com.image.select.R.id.tv_empty;
      TextView emptyText = rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.tv_title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.view_wrap;
      View viewWrap = rootView.findViewById(id);
      if (viewWrap == null) {
        break missingId;
      }

      id = com.zenlenix.R.id.wrap;
      View wrap = rootView.findViewById(id);
      if (wrap == null) {
        break missingId;
      }

      return new PrePrimaryWriteHistoryBinding((ConstraintLayout) rootView, backgroundImage,
          contentLayout, emptyImage, emptyLayout, emptyText, frameView, historyList, scrollView,
          titleText, viewWrap, wrap, writeView);
    }
    // Reached only through a break. The resource name includes the package, which tells which of
    // the three R classes the missing id came from.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
