/*
 * Wraps the view tree of the activity_common_word_detail layout in typed references to its child
 * views. Callers either inflate the layout through one of the two inflate overloads or pass an
 * already inflated root to bind. Both paths end in bind, which looks up each required child by ID
 * in a fixed order and stops at the first one not found. The private constructor then stores those
 * views, plus two it finds itself on the root, in public final fields, so later code reads them
 * without looking them up again.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.shehuan.niv.NiceImageView;
import com.melnora.app.R;

/**
 * Instances come only from bind, because the constructor is private, and every field is final, so
 * one instance keeps pointing at the same views.
 */
public final class CommonWordDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView ivWord;

  @NonNull
  public final TextView tvPinyin;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ImageView ivFirst;

  /**
   * The type comes from the com.shehuan.niv library, and the cast in bind requires the view at
   * R.id.iv_course to be that class or a subclass of it.
   */
  @NonNull
  public final NiceImageView ivCourse;

  @NonNull
  public final ImageView ivPinyin;

  @NonNull
  public final ImageView ivSecond;

  @NonNull
  public final LinearLayout leftView;

  @NonNull
  public final RelativeLayout llModel;

  @NonNull
  public final LinearLayout rightView;

  @NonNull
  public final TextView tvBihua;

  @NonNull
  public final TextView tvBihuaLabel;

  @NonNull
  public final TextView tvHistory;

  @NonNull
  public final TextView tvModel;

  @NonNull
  public final TextView tvExtra1;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvExtra2;

  @NonNull
  public final TextView tvStructure;

  @NonNull
  public final TextView tvStructureLabel;

  /**
   * Parameters arrive in the order bind found them, and the caller must already have cast root to
   * ConstraintLayout.
   */
  private CommonWordDetailBinding(@NonNull ConstraintLayout root,
      @NonNull FrameLayout frameContainer, @NonNull ImageView ivFirst,
      @NonNull NiceImageView ivCourse, @NonNull ImageView ivPinyin,
      @NonNull ImageView ivSecond, @NonNull LinearLayout leftView,
      @NonNull RelativeLayout llModel, @NonNull LinearLayout rightView,
      @NonNull TextView tvBihua, @NonNull TextView tvBihuaLabel,
      @NonNull TextView tvHistory, @NonNull TextView tvModel,
      @NonNull TextView tvExtra1, @NonNull TextView tvNext,
      @NonNull TextView tvExtra2, @NonNull TextView tvStructure,
      @NonNull TextView tvStructureLabel) {
    this.root = root;
    // ivWord and tvPinyin are the only fields found here on root instead of being passed in from
    // bind, so bind's ordered check and its error message do not cover them.
    this.ivWord = root.findViewById(R.id.iv_word);
    this.tvPinyin = root.findViewById(R.id.tv_pinyin);
    this.frameContainer = frameContainer;
    this.ivFirst = ivFirst;
    this.ivCourse = ivCourse;
    this.ivPinyin = ivPinyin;
    this.ivSecond = ivSecond;
    this.leftView = leftView;
    this.llModel = llModel;
    this.rightView = rightView;
    this.tvBihua = tvBihua;
    this.tvBihuaLabel = tvBihuaLabel;
    this.tvHistory = tvHistory;
    this.tvModel = tvModel;
    this.tvExtra1 = tvExtra1;
    this.tvNext = tvNext;
    this.tvExtra2 = tvExtra2;
    this.tvStructure = tvStructure;
    this.tvStructureLabel = tvStructureLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CommonWordDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent gives the inflater no parent to build the root's layout params from,
    // and false leaves the new view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonWordDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false. Passing parent still lets the
    // inflater build layout params for the root from the parent's type, and the addView below does
    // any attaching.
    View root = inflater.inflate(R.layout.activity_common_word_detail, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so the same required-view rules apply whether the caller
    // inflated the layout or bind is called on an existing view.
    return bind(root);
  }

  @NonNull
  public static CommonWordDetailBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    // The lookups run in the order below. The first null breaks out of this block with id still
    // set to that view's ID, and the views after it are not looked up. If every view is found, the
    // block returns and the throw below is never reached.
    missingId: {
      id = R.id.frameContainer;
      FrameLayout frameContainer = (FrameLayout) rootView.findViewById(id);
      if (frameContainer == null) {
        break missingId;
      }

      // A literal ID is used here instead of an R constant, but it goes through the same lookup
      // and, if no view carries it, into the same error message.
      id = 2131362135;
      ImageView ivFirst = (ImageView) rootView.findViewById(id);
      if (ivFirst == null) {
        break missingId;
      }

      id = R.id.iv_course;
      NiceImageView ivCourse = (NiceImageView) rootView.findViewById(id);
      if (ivCourse == null) {
        break missingId;
      }

      id = R.id.iv_pinyin;
      ImageView ivPinyin = (ImageView) rootView.findViewById(id);
      if (ivPinyin == null) {
        break missingId;
      }

      id = 2131362193;
      ImageView ivSecond = (ImageView) rootView.findViewById(id);
      if (ivSecond == null) {
        break missingId;
      }

      id = R.id.left_view;
      LinearLayout leftView = (LinearLayout) rootView.findViewById(id);
      if (leftView == null) {
        break missingId;
      }

      id = R.id.ll_model;
      RelativeLayout llModel = (RelativeLayout) rootView.findViewById(id);
      if (llModel == null) {
        break missingId;
      }

      id = R.id.right_view;
      LinearLayout rightView = (LinearLayout) rootView.findViewById(id);
      if (rightView == null) {
        break missingId;
      }

      id = R.id.tv_bihua;
      TextView tvBihua = (TextView) rootView.findViewById(id);
      if (tvBihua == null) {
        break missingId;
      }

      id = R.id.tv_bihua_label;
      TextView tvBihuaLabel = (TextView) rootView.findViewById(id);
      if (tvBihuaLabel == null) {
        break missingId;
      }

      id = R.id.tv_history;
      TextView tvHistory = (TextView) rootView.findViewById(id);
      if (tvHistory == null) {
        break missingId;
      }

      id = R.id.tv_model;
      TextView tvModel = (TextView) rootView.findViewById(id);
      if (tvModel == null) {
        break missingId;
      }

      id = 2131362631;
      TextView tvExtra1 = (TextView) rootView.findViewById(id);
      if (tvExtra1 == null) {
        break missingId;
      }

      // This ID comes from com.zenlenix.R while the others use the app's R. findViewById searches
      // the whole tree, so the view only needs that ID somewhere under rootView.
      id = com.zenlenix.R.id.tv_next;
      TextView tvNext = (TextView) rootView.findViewById(id);
      if (tvNext == null) {
        break missingId;
      }

      id = 2131362642;
      TextView tvExtra2 = (TextView) rootView.findViewById(id);
      if (tvExtra2 == null) {
        break missingId;
      }

      id = R.id.tv_structure;
      TextView tvStructure = (TextView) rootView.findViewById(id);
      if (tvStructure == null) {
        break missingId;
      }

      id = R.id.tv_structure_label;
      TextView tvStructureLabel = (TextView) rootView.findViewById(id);
      if (tvStructureLabel == null) {
        break missingId;
      }

      // The cast requires the root itself to be a ConstraintLayout. Any other root type fails with
      // ClassCastException instead of the missing-view error.
      return new CommonWordDetailBinding((ConstraintLayout) rootView, frameContainer, ivFirst,
          ivCourse, ivPinyin, ivSecond, leftView, llModel, rightView, tvBihua, tvBihuaLabel,
          tvHistory, tvModel, tvExtra1, tvNext, tvExtra2, tvStructure, tvStructureLabel);
    }
    // If tvModel is the first view not found, id still holds R.id.tv_model and the message ends
    // with that ID's resource name. getResourceName throws Resources.NotFoundException if id names
    // no resource.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown even though no null is dereferenced, so a caller that
    // catches this failure must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
