/*
 * Wraps the activity_study_course_word_detail layout. inflate builds the tree from that resource
 * and can add it to a parent before passing the root to bind. bind looks up sixteen child views in
 * order and copies them into final public fields. The first missing id stops the lookups and
 * raises an exception that names it. Ids come from the app's R, from com.zenlenix.R, and as plain
 * integers, and all of them must exist in the inflated layout for binding to succeed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.shehuan.niv.NiceImageView;
import com.melnora.app.R;

public final class ActivityStudyCourseWordDetailBinding implements ViewBinding {
  /**
   * Reached through getRoot. It holds the view given to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from R.id.frameContainer, the same named id that ActivityLoginBinding uses for its
   * frameContainer field.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView imageView;

  /**
   * Declared as NiceImageView, a library class, so the element with iv_course must be that class
   * or a subclass of it.
   */
  @NonNull
  public final NiceImageView courseImage;

  @NonNull
  public final ImageView pinyinImage;

  @NonNull
  public final ImageView strokeImage;

  @NonNull
  public final LinearLayout leftView;

  @NonNull
  public final LinearLayout rightView;

  @NonNull
  public final TextView strokeCountView;

  @NonNull
  public final TextView strokeCountLabel;

  @NonNull
  public final TextView historyView;

  @NonNull
  public final TextView noteView;

  @NonNull
  public final TextView nextView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView structureView;

  @NonNull
  public final TextView structureLabel;

  @NonNull
  public final TextView textView3;

  /**
   * Private. bind is the only caller, and it passes views that have all been checked for null.
   */
  private ActivityStudyCourseWordDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull ImageView imageView,
      @NonNull NiceImageView courseImage, @NonNull ImageView pinyinImage,
      @NonNull ImageView strokeImage, @NonNull LinearLayout leftView,
      @NonNull LinearLayout rightView, @NonNull TextView strokeCountView,
      @NonNull TextView strokeCountLabel, @NonNull TextView historyView,
      @NonNull TextView noteView, @NonNull TextView nextView, @NonNull TextView textView2,
      @NonNull TextView structureView, @NonNull TextView structureLabel,
      @NonNull TextView textView3) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.imageView = imageView;
    this.courseImage = courseImage;
    this.pinyinImage = pinyinImage;
    this.strokeImage = strokeImage;
    this.leftView = leftView;
    this.rightView = rightView;
    this.strokeCountView = strokeCountView;
    this.strokeCountLabel = strokeCountLabel;
    this.historyView = historyView;
    this.noteView = noteView;
    this.nextView = nextView;
    this.textView2 = textView2;
    this.structureView = structureView;
    this.structureLabel = structureLabel;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container until the caller
   * adds it to one.
   */
  @NonNull
  public static ActivityStudyCourseWordDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStudyCourseWordDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching, so the returned view is this layout's root. That is
    // what bind and the ConstraintLayout cast expect.
    View root = inflater.inflate(R.layout.activity_study_course_word_detail, parent, false);
    // When true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStudyCourseWordDetailBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Leaving the block through break skips the constructor call and falls through to the
    // exception. id still holds the value of the lookup that failed.
    missingId: {
      id = R.id.frameContainer;
      FrameLayout frameLayout = rootView.findViewById(id);
      if (frameLayout == null) {
        break missingId;
      }

      id = 2131362135;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.iv_course;
      // The assignment casts the found view to NiceImageView. A plain ImageView under this id
      // throws ClassCastException rather than the missing-view exception.
      NiceImageView courseImage = rootView.findViewById(id);
      if (courseImage == null) {
        break missingId;
      }

      id = R.id.iv_pinyin;
      ImageView pinyinImage = rootView.findViewById(id);
      if (pinyinImage == null) {
        break missingId;
      }

      id = 2131362193;
      ImageView strokeImage = rootView.findViewById(id);
      if (strokeImage == null) {
        break missingId;
      }

      id = R.id.left_view;
      LinearLayout leftView = rootView.findViewById(id);
      if (leftView == null) {
        break missingId;
      }

      id = R.id.right_view;
      LinearLayout rightView = rootView.findViewById(id);
      if (rightView == null) {
        break missingId;
      }

      id = R.id.tv_bihua;
      TextView strokeCountView = rootView.findViewById(id);
      if (strokeCountView == null) {
        break missingId;
      }

      id = R.id.tv_bihua_label;
      TextView strokeCountLabel = rootView.findViewById(id);
      if (strokeCountLabel == null) {
        break missingId;
      }

      id = R.id.tv_history;
      TextView historyView = rootView.findViewById(id);
      if (historyView == null) {
        break missingId;
      }

      id = 2131362631;
      TextView noteView = rootView.findViewById(id);
      if (noteView == null) {
        break missingId;
      }

      // tv_next is taken from com.zenlenix.R, unlike the other named ids in this method.
      id = com.zenlenix.R.id.tv_next;
      TextView nextView = rootView.findViewById(id);
      if (nextView == null) {
        break missingId;
      }

      id = 2131362642;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.tv_structure;
      TextView structureView = rootView.findViewById(id);
      if (structureView == null) {
        break missingId;
      }

      id = R.id.tv_structure_label;
      TextView structureLabel = rootView.findViewById(id);
      if (structureLabel == null) {
        break missingId;
      }

      id = 2131362717;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws.
      return new ActivityStudyCourseWordDetailBinding((ConstraintLayout) rootView, frameLayout,
          imageView, courseImage, pinyinImage, strokeImage, leftView, rightView, strokeCountView,
          strokeCountLabel, historyView, noteView, nextView, textView2, structureView,
          structureLabel, textView3);
    }
    // For example, if tv_history is absent, the first nine lookups succeed, id equals
    // R.id.tv_history, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
