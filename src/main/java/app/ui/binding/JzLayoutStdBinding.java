/*
 * Binds the app_jz_layout_std layout, a RelativeLayout root holding 23 required child views:
 * progress bars, a seek bar, text labels, image views, several containers and a surface frame. The
 * two inflate overloads inflate the layout and hand its root to bind, and bind can also be called
 * directly on a tree inflated elsewhere. bind fetches every child by id in one pass and stops at
 * the first one it cannot find, throwing a NullPointerException that names it. Otherwise it passes
 * all of them to the private constructor. Once built, the object only holds the stored references
 * and does not follow later changes to the tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

public final class JzLayoutStdBinding implements ViewBinding {
  /**
   * Kept private; callers reach it through getRoot, typed as RelativeLayout because bind casts the
   * root to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView backTiny;

  @NonNull
  public final ProgressBar bottomProgress;

  @NonNull
  public final SeekBar bottomSeekProgress;

  @NonNull
  public final TextView clarity;

  @NonNull
  public final TextView current;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final RelativeLayout layoutTop;

  /**
   * Filled from the reload_layout id, not from an id named after the field.
   */
  @NonNull
  public final LinearLayout layoutWrap;

  @NonNull
  public final TextView exitBtn;

  @NonNull
  public final ImageView fullscreen;

  @NonNull
  public final LinearLayout loadingLayoutTwo;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ProgressBar loadingTwo;

  @NonNull
  public final TextView replayText;

  @NonNull
  public final TextView retryBtn;

  @NonNull
  public final LinearLayout retryLayout;

  @NonNull
  public final ImageView start;

  /**
   * Filled from the start_layout id, so the field name and the layout id differ.
   */
  @NonNull
  public final LinearLayout completeLayout;

  @NonNull
  public final FrameLayout surfaceContainer;

  @NonNull
  public final ImageView thumb;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView total;

  /**
   * Parameter order differs from field declaration order. bind passes arguments in this
   * constructor's order, and many parameters share a type such as TextView or ImageView, so
   * reordering them would swap views without a compile error.
   */
  private JzLayoutStdBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull ImageView backTiny, @NonNull ProgressBar bottomProgress,
      @NonNull SeekBar bottomSeekProgress, @NonNull TextView clarity,
      @NonNull TextView current, @NonNull TextView exitBtn, @NonNull ImageView fullscreen,
      @NonNull LinearLayout layoutBottom, @NonNull RelativeLayout layoutTop,
      @NonNull LinearLayout layoutWrap, @NonNull LinearLayout loadingLayoutTwo,
      @NonNull ProgressBar loading, @NonNull ProgressBar loadingTwo,
      @NonNull TextView replayText,
      @NonNull TextView retryBtn, @NonNull LinearLayout retryLayout,
      @NonNull ImageView start, @NonNull LinearLayout completeLayout,
      @NonNull FrameLayout surfaceContainer, @NonNull ImageView thumb,
      @NonNull TextView title, @NonNull TextView total) {
    this.rootView = rootView;
    this.back = back;
    this.backTiny = backTiny;
    this.bottomProgress = bottomProgress;
    this.bottomSeekProgress = bottomSeekProgress;
    this.clarity = clarity;
    this.current = current;
    this.exitBtn = exitBtn;
    this.fullscreen = fullscreen;
    this.layoutBottom = layoutBottom;
    this.layoutTop = layoutTop;
    this.layoutWrap = layoutWrap;
    this.loadingLayoutTwo = loadingLayoutTwo;
    this.loading = loading;
    this.loadingTwo = loadingTwo;
    this.replayText = replayText;
    this.retryBtn = retryBtn;
    this.retryLayout = retryLayout;
    this.start = start;
    this.completeLayout = completeLayout;
    this.surfaceContainer = surfaceContainer;
    this.thumb = thumb;
    this.title = title;
    this.total = total;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JzLayoutStdBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root comes back detached and without
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JzLayoutStdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attachToRoot stays false so inflate returns this
    // layout's root, which bind expects, instead of the parent.
    View root = inflater.inflate(R.layout.app_jz_layout_std, parent, false);
    // With attachToParent true, a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JzLayoutStdBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Any null lookup jumps past the return to the exception below, with id still holding the
    // failing resource id. For example, if retry_btn is missing, retry_layout and every later id
    // are never looked up and the message names retry_btn.
    missingId: {
      id = R.id.back;
      // findViewById is generic, so each local's declared type acts as a cast. A view whose id
      // matches but whose class differs throws ClassCastException here rather than breaking out.
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.back_tiny;
      ImageView backTiny = rootView.findViewById(id);
      if (backTiny == null) {
        break missingId;
      }

      id = R.id.bottom_progress;
      ProgressBar bottomProgress = rootView.findViewById(id);
      if (bottomProgress == null) {
        break missingId;
      }

      id = R.id.bottom_seek_progress;
      SeekBar bottomSeekProgress = rootView.findViewById(id);
      if (bottomSeekProgress == null) {
        break missingId;
      }

      id = R.id.clarity;
      TextView clarity = rootView.findViewById(id);
      if (clarity == null) {
        break missingId;
      }

      id = R.id.current;
      TextView current = rootView.findViewById(id);
      if (current == null) {
        break missingId;
      }

      id = R.id.exit_btn;
      TextView exitBtn = rootView.findViewById(id);
      if (exitBtn == null) {
        break missingId;
      }

      id = R.id.fullscreen;
      ImageView fullscreen = rootView.findViewById(id);
      if (fullscreen == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = rootView.findViewById(id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_top;
      RelativeLayout layoutTop = rootView.findViewById(id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.reload_layout;
      LinearLayout layoutWrap = rootView.findViewById(id);
      if (layoutWrap == null) {
        break missingId;
      }

      id = R.id.ll_loading_2;
      LinearLayout loadingLayoutTwo = rootView.findViewById(id);
      if (loadingLayoutTwo == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loading_2;
      ProgressBar loadingTwo = rootView.findViewById(id);
      if (loadingTwo == null) {
        break missingId;
      }

      id = R.id.replay_text;
      TextView replayText = rootView.findViewById(id);
      if (replayText == null) {
        break missingId;
      }

      id = R.id.retry_btn;
      TextView retryBtn = rootView.findViewById(id);
      if (retryBtn == null) {
        break missingId;
      }

      id = R.id.retry_layout;
      LinearLayout retryLayout = rootView.findViewById(id);
      if (retryLayout == null) {
        break missingId;
      }

      // start and title use ids from com.zenlenix, and start_layout comes from cn.jzvd. Every other
      // id is this app's own.
      id = com.zenlenix.R.id.start;
      ImageView start = rootView.findViewById(id);
      if (start == null) {
        break missingId;
      }

      id = cn.jzvd.R.id.start_layout;
      LinearLayout completeLayout = rootView.findViewById(id);
      if (completeLayout == null) {
        break missingId;
      }

      id = R.id.surface_container;
      FrameLayout surfaceContainer = rootView.findViewById(id);
      if (surfaceContainer == null) {
        break missingId;
      }

      id = R.id.thumb;
      ImageView thumb = rootView.findViewById(id);
      if (thumb == null) {
        break missingId;
      }

      id = com.zenlenix.R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = rootView.findViewById(id);
      if (total == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all lookups succeed, so a wrong root type
      // shows up as ClassCastException, not as a missing-view error.
      return new JzLayoutStdBinding((RelativeLayout) rootView, back, backTiny, bottomProgress,
          bottomSeekProgress, clarity, current, exitBtn, fullscreen, layoutBottom, layoutTop,
          layoutWrap, loadingLayoutTwo, loading, loadingTwo, replayText, retryBtn,
          retryLayout, start, completeLayout, surfaceContainer, thumb, title, total);
    }
    // getResourceName yields package:type/entry, so the message shows which package the missing id
    // belongs to; that matters here because the ids come from three packages.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
