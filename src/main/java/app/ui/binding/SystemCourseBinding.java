/*
 * Binds a ConstraintLayout root and nine descendant views to final typed fields; two of them are
 * RecyclerViews and two are plain Views. inflate builds the layout and calls bind, which can also
 * be used on its own. bind resolves each id in order and calls the private constructor only after
 * every lookup has succeeded. When a view is missing, the resource name of its id goes into a
 * NullPointerException, so callers never receive a binding with empty fields.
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

/**
 * A view binding class for the view {@code R.layout.activity_system_course}.
 */
public final class SystemCourseBinding implements ViewBinding {
    @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivShadow;

  /**
   * Both RecyclerViews are only bound here; this class sets no adapter or layout manager on them.
   */
  @NonNull
  public final RecyclerView recyclerViewCourse;

  @NonNull
  public final RecyclerView recyclerViewLesson;

  /**
   * Typed as a plain View, so a view of any class under the rightView id is accepted.
   */
  @NonNull
  public final View rightView;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Like rightView, a plain View; any view class with the id word_wrap passes.
   */
  @NonNull
  public final View wordWrap;

  private SystemCourseBinding(
          @NonNull ConstraintLayout rootView,
          @NonNull FrameLayout frameContainer,
          @NonNull ImageView ivBackground,
          @NonNull ImageView ivShadow,
          @NonNull RecyclerView recyclerViewCourse,
          @NonNull RecyclerView recyclerViewLesson,
          @NonNull View rightView,
          @NonNull TextView tvSubtitle,
          @NonNull TextView tvTitle,
          @NonNull View wordWrap) {
    this.rootView = rootView;
    this.frameContainer = frameContainer;
    this.ivBackground = ivBackground;
    this.ivShadow = ivShadow;
    this.recyclerViewCourse = recyclerViewCourse;
    this.recyclerViewLesson = recyclerViewLesson;
    this.rightView = rightView;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.wordWrap = wordWrap;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SystemCourseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and attaches nothing, so the caller has to place the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SystemCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is fixed to false so the returned view is this layout's root; with true, inflate
    // would return the parent instead.
    View root = inflater.inflate(R.layout.activity_system_course, parent, false);
    if (attachToParent) {
      // parent is marked nullable, yet a null parent with attachToParent set to true throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SystemCourseBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so after a failed lookup it names the view that was missing.
    int id;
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

      id = R.id.iv_shadow;
      ImageView ivShadow = rootView.findViewById(id);
      if (ivShadow == null) {
        break missingId;
      }

      id = R.id.recyclerViewCourse;
      RecyclerView recyclerViewCourse = rootView.findViewById(id);
      if (recyclerViewCourse == null) {
        break missingId;
      }

      id = R.id.recyclerViewLesson;
      RecyclerView recyclerViewLesson = rootView.findViewById(id);
      if (recyclerViewLesson == null) {
        break missingId;
      }

      id = R.id.rightView;
      View rightView = rootView.findViewById(id);
      if (rightView == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = rootView.findViewById(id);
      if (tvSubtitle == null) {
        break missingId;
      }

      // This id comes from com.zenlenix.R, not the app's R, so the layout's title view must carry
      // the library's id.
      id = com.zenlenix.R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.word_wrap;
      View wordWrap = rootView.findViewById(id);
      if (wordWrap == null) {
        break missingId;
      }

      // Reached only when all nine views were found; the cast to ConstraintLayout fails for any
      // other root type.
      return new SystemCourseBinding((ConstraintLayout) rootView, frameContainer, ivBackground,
          ivShadow, recyclerViewCourse, recyclerViewLesson, rightView, tvSubtitle, tvTitle,
          wordWrap);
    }
    // Resource name of the missing id; for example, a layout without word_wrap gives a message
    // ending in ":id/word_wrap".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
