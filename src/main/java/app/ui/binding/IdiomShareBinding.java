/*
 * Gives typed, non-null access to a ConstraintLayout root and nine views found under it. inflate
 * creates the layout and passes its root to bind. bind looks each view up in turn and calls the
 * private constructor only once all of them are found. A missing view ends bind with a
 * NullPointerException carrying that view's resource name, so no partly filled object is ever
 * returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenlenix.R;
import com.shehuan.niv.NiceImageView;

/**
 * A view binding class for the view {@code R.layout.fragment_idiom_share}.
 */
public final class IdiomShareBinding implements ViewBinding {
    @NonNull
  private final ConstraintLayout rootView;

  /**
   * NiceImageView comes from an external library, so the avatar view in the layout must be that
   * class or a subclass of it.
   */
  @NonNull
  public final NiceImageView ivAvatar;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final LinearLayout llSave;

  @NonNull
  public final LinearLayout llWechat;

  @NonNull
  public final LinearLayout llWechatTimeline;

  @NonNull
  public final RecyclerView recyclerViewShare;

  /**
   * Typed as LinearLayout, so the view found under the scrollView id must be a LinearLayout or a
   * subclass; otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout scrollView;

  @NonNull
  public final TextView tvShareTitle;

  @NonNull
  public final TextView tvNum;

  private IdiomShareBinding(
          @NonNull ConstraintLayout rootView,
          @NonNull NiceImageView ivAvatar,
          @NonNull ImageView ivBackground,
          @NonNull LinearLayout llSave,
          @NonNull LinearLayout llWechat,
          @NonNull LinearLayout llWechatTimeline,
          @NonNull RecyclerView recyclerViewShare,
          @NonNull LinearLayout scrollView,
          @NonNull TextView tvShareTitle,
          @NonNull TextView tvNum) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivBackground = ivBackground;
    this.llSave = llSave;
    this.llWechat = llWechat;
    this.llWechatTimeline = llWechatTimeline;
    this.recyclerViewShare = recyclerViewShare;
    this.scrollView = scrollView;
    this.tvShareTitle = tvShareTitle;
    this.tvNum = tvNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdiomShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdiomShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout comes from the app's R, written out in full because the unqualified R in this
    // file is com.zenlenix.R.
    View root = inflater.inflate(com.melnora.app.R.layout.fragment_idiom_share, parent, false);
    // Attaching is done here instead of inside inflate, so bind receives the inflated layout's
    // root and not the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdiomShareBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so the failure path can name the view that was missing.
    int id;
    missingId: {
      // The unqualified R here is com.zenlenix.R from the import. Only iv_avatar and scrollView use
      // it; every other id is qualified with the app's R.
      id = R.id.iv_avatar;
      // A view that is found but has the wrong class throws ClassCastException here instead of
      // taking the missing-id path.
      NiceImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.iv_background;
      ImageView ivBackground = rootView.findViewById(id);
      if (ivBackground == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.ll_save;
      LinearLayout llSave = rootView.findViewById(id);
      if (llSave == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.ll_wechat;
      LinearLayout llWechat = rootView.findViewById(id);
      if (llWechat == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.ll_wechat_timeline;
      LinearLayout llWechatTimeline = rootView.findViewById(id);
      if (llWechatTimeline == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.recyclerViewShare;
      RecyclerView recyclerViewShare = rootView.findViewById(id);
      if (recyclerViewShare == null) {
        break missingId;
      }

      id = R.id.scrollView;
      LinearLayout scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.tvShareTitle;
      TextView tvShareTitle = rootView.findViewById(id);
      if (tvShareTitle == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.tv_num;
      TextView tvNum = rootView.findViewById(id);
      if (tvNum == null) {
        break missingId;
      }

      // All nine views were found. The root is cast to ConstraintLayout, which throws
      // ClassCastException for any other root type.
      return new IdiomShareBinding((ConstraintLayout) rootView, ivAvatar, ivBackground, llSave,
          llWechat, llWechatTimeline, recyclerViewShare, scrollView, tvShareTitle, tvNum);
    }
    // Turns the numeric id of the first missing view into its resource name for the error message;
    // for example, the message ends in ":id/tv_num" when tv_num is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
