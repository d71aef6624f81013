/*
 * Gives typed references to the pen posture page of the new-user guide: a next text, a tip text
 * and a wrapping LinearLayout. inflate builds fragment_new_hand_guide_pose_guide and passes the
 * root to bind. bind looks up the three views in order, throws a NullPointerException naming the
 * first missing id, and otherwise constructs the binding with the root cast to ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenlenix.R;

/**
 * 新人引导页 笔姿势介绍
 */
public final class FragmentNewHandGuidePoseGuideBinding implements ViewBinding {

  /**
   * Fields are set once by the constructor and are non-null after a successful bind.
   */
  @NonNull
  public final TextView nextText;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final LinearLayout wrapLayout;

  /**
   * Layout root returned by getRoot; bind casts the given view to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout root;

  private FragmentNewHandGuidePoseGuideBinding(@NonNull ConstraintLayout root,
      @NonNull TextView nextText, @NonNull TextView tipText,
      @NonNull LinearLayout wrapLayout) {
    this.root = root;
    this.nextText = nextText;
    this.tipText = tipText;
    this.wrapLayout = wrapLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentNewHandGuidePoseGuideBinding bind(@NonNull View rootView) {
    // id holds the id of the lookup in progress, so after a break it names the missing view.
    int id;
    missingId: {
      // tv_next comes from com.zenlenix.R, the imported R. tv_tip and view_wrap are qualified with
      // com.melnora.app.R.
      id = com.zenlenix.R.id.tv_next;
      TextView nextText = rootView.findViewById(id);
      if (nextText == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.tv_tip;
      TextView tipText = rootView.findViewById(id);
      if (tipText == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.view_wrap;
      LinearLayout wrapLayout = rootView.findViewById(id);
      if (wrapLayout == null) {
        break missingId;
      }

      // Reached only when all three views were found; a root of another type fails with
      // ClassCastException.
      return new FragmentNewHandGuidePoseGuideBinding((ConstraintLayout) rootView, nextText,
          tipText, wrapLayout);
    }
    // Only the first missing view, in lookup order, appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentNewHandGuidePoseGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the caller must add the returned root to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewHandGuidePoseGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout comes from com.melnora.app.R and is inflated unattached. Parent only supplies
    // layout params.
    View root = inflater.inflate(com.melnora.app.R.layout.fragment_new_hand_guide_pose_guide, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
