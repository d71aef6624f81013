/*
 * Gives typed, non-null access to a ConstraintLayout root and six of its child views. Both inflate
 * overloads create the layout and hand its root to bind, and bind can also take a view inflated
 * elsewhere. bind finds each view by id in a fixed order and only then calls the private
 * constructor, so an instance never holds a null field. The first missing view ends bind with a
 * NullPointerException that names its id.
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
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

/**
 * A view binding class for the view {@code R.layout.activity_about}.
 */
public final class AboutBinding implements ViewBinding {
    /**
     * Root of the inflated layout; it is private and exposed only through getRoot.
     */
    @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvAboutVersion;

  @NonNull
  public final TextView tvAboutTitle;

  @NonNull
  public final TextView tvCopyright;

  private AboutBinding(
          @NonNull ConstraintLayout rootView,
          @NonNull FrameLayout frameContainer,
          @NonNull ImageView ivBackground,
          @NonNull ImageView ivLogo,
          @NonNull TextView tvAboutVersion,
          @NonNull TextView tvAboutTitle,
          @NonNull TextView tvCopyright) {
    this.rootView = rootView;
    this.frameContainer = frameContainer;
    this.ivBackground = ivBackground;
    this.ivLogo = ivLogo;
    this.tvAboutVersion = tvAboutVersion;
    this.tvAboutTitle = tvAboutTitle;
    this.tvCopyright = tvCopyright;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view by hand, because inflating with
    // attach set to true would return the parent, while bind needs the layout's own root.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this line throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so when a lookup breaks out, id still holds the id of
    // the first missing view.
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

      id = R.id.iv_logo;
      ImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tv_about_version;
      TextView tvAboutVersion = rootView.findViewById(id);
      if (tvAboutVersion == null) {
        break missingId;
      }

      id = R.id.tv_about_title;
      TextView tvAboutTitle = rootView.findViewById(id);
      if (tvAboutTitle == null) {
        break missingId;
      }

      id = R.id.tvCopyright;
      TextView tvCopyright = rootView.findViewById(id);
      if (tvCopyright == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new AboutBinding((ConstraintLayout) rootView, frameContainer, ivBackground, ivLogo,
          tvAboutVersion, tvAboutTitle, tvCopyright);
    }
    // getResourceName gives the package:type/name form; for example, a missing iv_logo yields a
    // message ending in ":id/iv_logo".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
