/*
 * Binds the activity_offline_detail layout, whose root is a ConstraintLayout, to six typed child
 * views: a container frame, a background image and layout, an OfflineView, a scroll view and a
 * title. The inflate overloads create the view tree and hand it to bind. bind looks the children
 * up in a fixed order and either returns a fully populated binding or throws, naming the first id
 * it failed to find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;
import com.melnora.app.widget.OfflineView;

public final class ActivityOfflineDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final LinearLayout llBackground;

  @NonNull
  public final OfflineView offlineView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvWorksTitle;

  private ActivityOfflineDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameContainer, @NonNull ImageView ivBackground,
      @NonNull LinearLayout llBackground, @NonNull OfflineView offlineView,
      @NonNull ScrollView scrollView, @NonNull TextView tvWorksTitle) {
    this.root = rootView;
    this.frameContainer = frameContainer;
    this.ivBackground = ivBackground;
    this.llBackground = llBackground;
    this.offlineView = offlineView;
    this.scrollView = scrollView;
    this.tvWorksTitle = tvWorksTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view bind was given, cast to ConstraintLayout, not any parent it was attached
    // to.
    return root;
  }

  @NonNull
  public static ActivityOfflineDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOfflineDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root that bind
    // expects, while the parent still shapes its layout params. Attaching happens by hand on the
    // next lines.
    View root = inflater.inflate(R.layout.activity_offline_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOfflineDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so the break carries the failing id to the code
    // after the block. The views are checked in field order, so the error names the earliest
    // missing one.
    missingId: {
      id = R.id.frameContainer;
      FrameLayout frameContainer = (FrameLayout) rootView.findViewById(id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.iv_background;
      ImageView ivBackground = (ImageView) rootView.findViewById(id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.ll_background;
      LinearLayout llBackground = (LinearLayout) rootView.findViewById(id);
      if (llBackground == null) {
        break missingId;
      }

      id = R.id.offline_view;
      OfflineView offlineView = (OfflineView) rootView.findViewById(id);
      if (offlineView == null) {
        break missingId;
      }

      // scrollView's id comes from com.zenlenix.R, while the other ids come from the app's R.
      id = com.zenlenix.R.id.scrollView;
      ScrollView scrollView = (ScrollView) rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_works_title;
      TextView tvWorksTitle = (TextView) rootView.findViewById(id);
      if (tvWorksTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; a different root type raises
      // ClassCastException here after all children were found.
      return new ActivityOfflineDetailBinding((ConstraintLayout) rootView, frameContainer,
          ivBackground, llBackground, offlineView, scrollView, tvWorksTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
