/*
 * Collects a ConstraintLayout root and twelve child views into final fields, so callers reach them
 * without doing their own lookups. Either inflate overload inflates the layout and delegates to
 * bind, and bind can also wrap a view inflated elsewhere. Views are looked up one by one. If any
 * is absent, bind throws a NullPointerException naming that id, and only a complete set reaches
 * the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

/**
 * A view binding class for the view {@code R.layout.activity_my_pen}.
 */
public final class MyPenBinding implements ViewBinding {
    @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final RelativeLayout rlName;

  /**
   * The view under sw_name must be an android.widget.Switch, since a different class fails the
   * typed assignment in bind.
   */
  @NonNull
  public final Switch swName;

  @NonNull
  public final TextView tvBattery;

  @NonNull
  public final TextView tvClearOffline;

  /**
   * Filled from the view with id tvName.
   */
  @NonNull
  public final TextView tvPenName;

  @NonNull
  public final TextView tvMac;

  @NonNull
  public final TextView tvMcuVersion;

  /**
   * Filled from the view with id tvMomery.
   */
  @NonNull
  public final TextView tvMemory;

  @NonNull
  public final TextView tvPenVersion;

  @NonNull
  public final TextView tvSync;

  private MyPenBinding(
          @NonNull ConstraintLayout rootView,
          @NonNull FrameLayout frameContainer,
          @NonNull ImageView ivBackground,
          @NonNull RelativeLayout rlName,
          @NonNull Switch swName,
          @NonNull TextView tvBattery,
          @NonNull TextView tvClearOffline,
          @NonNull TextView tvPenName,
          @NonNull TextView tvMac,
          @NonNull TextView tvMcuVersion,
          @NonNull TextView tvMemory,
          @NonNull TextView tvPenVersion,
          @NonNull TextView tvSync) {
    this.rootView = rootView;
    this.frameContainer = frameContainer;
    this.ivBackground = ivBackground;
    this.rlName = rlName;
    this.swName = swName;
    this.tvBattery = tvBattery;
    this.tvClearOffline = tvClearOffline;
    this.tvPenName = tvPenName;
    this.tvMac = tvMac;
    this.tvMcuVersion = tvMcuVersion;
    this.tvMemory = tvMemory;
    this.tvPenVersion = tvPenVersion;
    this.tvSync = tvSync;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyPenBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyPenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false even when attachToParent is true, so root is always the layout's
    // own root view, which is what bind needs; the parent's addView does the attaching.
    View root = inflater.inflate(R.layout.activity_my_pen, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyPenBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this labeled block and skips construction; leaving the
    // block this way is the only path to the throw below it.
    missingId: {
      id = R.id.frameContainer;
      FrameLayout frameContainer = rootView.findViewById(id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.iv_background;
      ImageView ivBackground = rootView.findViewById(id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.rlName;
      RelativeLayout rlName = rootView.findViewById(id);
      if (rlName == null) {
        break missingId;
      }

      id = R.id.sw_name;
      Switch swName = rootView.findViewById(id);
      if (swName == null) {
        break missingId;
      }

      id = R.id.tvBattery;
      TextView tvBattery = rootView.findViewById(id);
      if (tvBattery == null) {
        break missingId;
      }

      id = R.id.tv_clear_offline;
      TextView tvClearOffline = rootView.findViewById(id);
      if (tvClearOffline == null) {
        break missingId;
      }

      // The field and id names differ here, so renaming the id in the layout means changing this
      // line, not the field.
      id = R.id.tvName;
      TextView tvPenName = rootView.findViewById(id);
      if (tvPenName == null) {
        break missingId;
      }

      id = R.id.tvMac;
      TextView tvMac = rootView.findViewById(id);
      if (tvMac == null) {
        break missingId;
      }

      id = R.id.tvMcuVersion;
      TextView tvMcuVersion = rootView.findViewById(id);
      if (tvMcuVersion == null) {
        break missingId;
      }

      id = R.id.tvMomery;
      TextView tvMemory = rootView.findViewById(id);
      if (tvMemory == null) {
        break missingId;
      }

      id = R.id.tv_pen_version;
      TextView tvPenVersion = rootView.findViewById(id);
      if (tvPenVersion == null) {
        break missingId;
      }

      id = R.id.tv_sync;
      TextView tvSync = rootView.findViewById(id);
      if (tvSync == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order. Most arguments are
      // TextViews, so a swapped pair would still compile but would bind the wrong views.
      return new MyPenBinding((ConstraintLayout) rootView, frameContainer, ivBackground, rlName,
          swName, tvBattery, tvClearOffline, tvPenName, tvMac, tvMcuVersion, tvMemory, tvPenVersion,
          tvSync);
    }
    // The name reported is that of the first absent view in lookup order; once one view is
    // missing, the later views are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
