/*
 * Binds the activity_system_test_result layout to thirteen typed child views: a BatteryView3,
 * three ConstraintLayout groups, a frame container, a background image, a word list, five text
 * views and a dot view. The inflate overloads create the tree and pass its root to bind. bind
 * resolves every child in a fixed order, returning a complete binding or throwing a
 * NullPointerException that names the first id not found. Because the fields are final and
 * assigned only in the private constructor, a binding never changes which views it refers to.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;
import com.melnora.app.view.BatteryView3;

public final class SystemTestResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final BatteryView3 batteryView;

  @NonNull
  public final ConstraintLayout clScore;

  @NonNull
  public final ConstraintLayout clWrite;

  @NonNull
  public final FrameLayout frameContainer;

  /**
   * Filled from the view with id iv_background, not an id named image, so the layout must give
   * that ImageView the iv_background id.
   */
  @NonNull
  public final ImageView image;

  @NonNull
  public final RecyclerView rcWords;

  @NonNull
  public final TextView tvDone;

  @NonNull
  public final TextView tvMeanScore;

  @NonNull
  public final TextView tvScoreTip;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vwDot;

  @NonNull
  public final ConstraintLayout wrap;

  private SystemTestResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull BatteryView3 batteryView, @NonNull ConstraintLayout clScore,
      @NonNull ConstraintLayout clWrite, @NonNull FrameLayout frameContainer,
      @NonNull ImageView image, @NonNull RecyclerView rcWords,
      @NonNull TextView tvDone, @NonNull TextView tvMeanScore,
      @NonNull TextView tvScoreTip, @NonNull TextView tvScore,
      @NonNull TextView tvTitle, @NonNull View vwDot,
      @NonNull ConstraintLayout wrap) {
    this.root = rootView;
    this.batteryView = batteryView;
    this.clScore = clScore;
    this.clWrite = clWrite;
    this.frameContainer = frameContainer;
    this.image = image;
    this.rcWords = rcWords;
    this.tvDone = tvDone;
    this.tvMeanScore = tvMeanScore;
    this.tvScoreTip = tvScoreTip;
    this.tvScore = tvScore;
    this.tvTitle = tvTitle;
    this.vwDot = vwDot;
    this.wrap = wrap;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SystemTestResultBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SystemTestResultBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root that bind casts.
    // addView attaches it afterwards, so a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.activity_system_test_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SystemTestResultBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order of the constructor's parameters, and each stores its id first. The
    // first null breaks out with that id, so if both tv_done and tv_score are missing, for
    // example, the message names tv_done.
    missingId: {
      id = R.id.batteryView;
      BatteryView3 batteryView = (BatteryView3) rootView.findViewById(id);
      if (batteryView == null) {
        break missingId;
      }

      id = R.id.cl_score;
      ConstraintLayout clScore = (ConstraintLayout) rootView.findViewById(id);
      if (clScore == null) {
        break missingId;
      }

      id = R.id.cl_write;
      ConstraintLayout clWrite = (ConstraintLayout) rootView.findViewById(id);
      if (clWrite == null) {
        break missingId;
      }

      id = R.id.frameContainer;
      FrameLayout frameContainer = (FrameLayout) rootView.findViewById(id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.iv_background;
      ImageView image = (ImageView) rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.rc_words;
      RecyclerView rcWords = (RecyclerView) rootView.findViewById(id);
      if (rcWords == null) {
        break missingId;
      }

      id = R.id.tv_done;
      TextView tvDone = (TextView) rootView.findViewById(id);
      if (tvDone == null) {
        break missingId;
      }

      id = R.id.tv_mean_score;
      TextView tvMeanScore = (TextView) rootView.findViewById(id);
      if (tvMeanScore == null) {
        break missingId;
      }

      id = R.id.tv_score_tip;
      TextView tvScoreTip = (TextView) rootView.findViewById(id);
      if (tvScoreTip == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView tvScore = (TextView) rootView.findViewById(id);
      if (tvScore == null) {
        break missingId;
      }

      // tv_title and wrap come from the com.zenlenix R class, so the layout must use that module's
      // ids for these views.
      id = com.zenlenix.R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vw_dot;
      // vwDot is kept as a plain View, so any view type carrying vw_dot passes.
      View vwDot = rootView.findViewById(id);
      if (vwDot == null) {
        break missingId;
      }

      id = com.zenlenix.R.id.wrap;
      ConstraintLayout wrap = (ConstraintLayout) rootView.findViewById(id);
      if (wrap == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups returned views; the root cast still throws if the
      // layout's root is not a ConstraintLayout.
      return new SystemTestResultBinding((ConstraintLayout) rootView, batteryView, clScore,
          clWrite, frameContainer, image, rcWords, tvDone, tvMeanScore, tvScoreTip, tvScore,
          tvTitle, vwDot, wrap);
    }
    // getResourceName turns the numeric id left by the failed lookup into its resource name, which
    // the message then carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
