/*
 * Wraps the activity_dictation_course layout in a ViewBinding that holds typed references to its
 * root ConstraintLayout and the views inside it. Both inflate overloads end in bind. bind looks up
 * each view once inside a labeled block and hands them all to the private constructor. The first
 * lookup that comes back null breaks out to a NullPointerException that names its resource, so a
 * returned binding has no null view field. The fields are final, so nothing is reassigned after
 * construction.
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
 * Binds the twelve required views of activity_dictation_course. Their ids come from
 * com.melnora.app.R, com.image.select.R and com.zenlenix.R, as well as plain integers. Every one
 * must be found under this root.
 */
public final class DictationCourseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView courseText;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final TextView recordText;

  @NonNull
  public final ImageView rightImage;

  @NonNull
  public final RecyclerView recyclerViewCourse;

  @NonNull
  public final RecyclerView rightList;

  @NonNull
  public final View rightView;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View wordWrap;

  /**
   * Only bind calls this. Several parameters share a type: five TextViews, two ImageViews, two
   * RecyclerViews and two Views. The argument order in bind also differs from the lookup order.
   * Swapping two same-typed arguments therefore still compiles and binds the wrong view.
   */
  private DictationCourseBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView courseText, @NonNull FrameLayout frameContainer,
      @NonNull ImageView leftImage, @NonNull TextView recordText,
      @NonNull ImageView rightImage, @NonNull RecyclerView recyclerViewCourse,
      @NonNull RecyclerView rightList, @NonNull View rightView,
      @NonNull TextView subtitleText, @NonNull TextView tvEmpty,
      @NonNull TextView tvTitle, @NonNull View wordWrap) {
    this.rootView = rootView;
    this.courseText = courseText;
    this.frameContainer = frameContainer;
    this.leftImage = leftImage;
    this.recordText = recordText;
    this.rightImage = rightImage;
    this.recyclerViewCourse = recyclerViewCourse;
    this.rightList = rightList;
    this.rightView = rightView;
    this.subtitleText = subtitleText;
    this.tvEmpty = tvEmpty;
    this.tvTitle = tvTitle;
    this.wordWrap = wordWrap;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DictationCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DictationCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root rather than the
    // parent, and bind then casts that root to ConstraintLayout. The parent still supplies layout
    // params. When attachToParent is true the parent must be non-null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_dictation_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DictationCourseBinding bind(@NonNull View rootView) {
    // id holds the id of the lookup in progress, so after a break it names the first view that was
    // not found. When several views are missing, this lookup order, not the field order, decides
    // which one the message reports.
    int id;
    missingId: {
      id = R.id.frameContainer;
      // findViewById checks rootView itself and then its descendants, and its result is cast to
      // the variable's type. A view with this id but another class therefore throws
      // ClassCastException here.
      FrameLayout frameContainer = rootView.findViewById(id);
      if (frameContainer == null) {
        break missingId;
      }

      // The same literal is looked up for coverImage in OfflineTaskBinding and for imageView in
      // WebBinding.
      id = 2131362135;
      ImageView leftImage = rootView.findViewById(id);
      if (leftImage == null) {
        break missingId;
      }

      id = 2131362137;
      ImageView rightImage = rootView.findViewById(id);
      if (rightImage == null) {
        break missingId;
      }

      id = R.id.recyclerViewCourse;
      RecyclerView recyclerViewCourse = rootView.findViewById(id);
      if (recyclerViewCourse == null) {
        break missingId;
      }

      id = 2131362347;
      RecyclerView rightList = rootView.findViewById(id);
      if (rightList == null) {
        break missingId;
      }

      id = R.id.rightView;
      View rightView = rootView.findViewById(id);
      if (rightView == null) {
        break missingId;
      }

      id = 2131362537;
      TextView courseText = rootView.findViewById(id);
      if (courseText == null) {
        break missingId;
      }

      // These two lookups use ids declared in library R classes, not in com.melnora.app.R.
      id = com.image.select.R.id.tv_empty;
      TextView tvEmpty = rootView.findViewById(id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_record;
      TextView recordText = rootView.findViewById(id);
      if (recordText == null) {
        break missingId;
      }

      id = com.zenlenix.R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = 2131362708;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.word_wrap;
      View wordWrap = rootView.findViewById(id);
      if (wordWrap == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even after every
      // lookup has succeeded.
      return new DictationCourseBinding((ConstraintLayout) rootView, courseText, frameContainer,
          leftImage, recordText, rightImage, recyclerViewCourse, rightList, rightView, subtitleText,
          tvEmpty, tvTitle, wordWrap);
    }
    // Reached only through a break. getResourceName gives the id in package:type/entry form. An id
    // with no resource entry makes it throw Resources.NotFoundException instead of this exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
