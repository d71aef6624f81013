/*
 * Binds the new-hand video screen's image view, rounded NiceImageView and wrapper view. inflate
 * builds the tree and hands its root to bind. bind looks the three ids up in order and wraps them
 * with the root only if all exist. Otherwise it throws an exception naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.shehuan.niv.NiceImageView;
import com.melnora.app.R;

/**
 * A view binding class for the layout {@code activity_new_hand_video.xml}.
 */
public final class NewHandVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  /**
   * A NiceImageView from the com.shehuan.niv library. bind fails with ClassCastException if a
   * different view type sits under niceImageView.
   */
  @NonNull
  public final NiceImageView niceImageView;

  /**
   * Declared as View, so any widget type under wrapView is accepted.
   */
  @NonNull
  public final View wrapView;

  private NewHandVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView, @NonNull NiceImageView niceImageView,
      @NonNull View wrapView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.niceImageView = niceImageView;
    this.wrapView = wrapView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewHandVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no container layout params apply and the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewHandVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the call returns the inflated root and bind sees it
    // directly.
    View root = inflater.inflate(R.layout.activity_new_hand_video, parent, false);
    // A null parent with attachToParent true makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewHandVideoBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      // Checked first: if imageView and niceImageView are both missing, only imageView appears in
      // the message.
      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(R.id.imageView);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.niceImageView;
      NiceImageView niceImageView = rootView.findViewById(R.id.niceImageView);
      if (niceImageView == null) {
        break missingId;
      }

      // wrapView here is a different id from wrap_view used by other bindings.
      id = R.id.wrapView;
      View wrapView = rootView.findViewById(R.id.wrapView);
      if (wrapView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws.
      return new NewHandVideoBinding((ConstraintLayout) rootView, imageView, niceImageView,
          wrapView);
    }
    // Resolves the failed id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
