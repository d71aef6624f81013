/*
 * Gives typed references to a dictation guide list item: an image, a title and a content text.
 * inflate builds layout_item_dictation_guide unattached and hands its root to bind. bind finds the
 * three views in order, throws a NullPointerException naming the first missing id, and otherwise
 * constructs the binding around the root cast to ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

/**
 * 听写引导列表项
 */
public final class ItemDictationGuideBinding implements ViewBinding {

  /**
   * Each field is set once and is non-null after bind returns.
   */
  @NonNull
  public final ImageView guideImage;

  @NonNull
  public final TextView guideContent;

  @NonNull
  public final TextView guideTitle;

  @NonNull
  private final ConstraintLayout root;

  private ItemDictationGuideBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView guideImage, @NonNull TextView guideContent,
      @NonNull TextView guideTitle) {
    this.root = root;
    this.guideImage = guideImage;
    this.guideContent = guideContent;
    this.guideTitle = guideTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemDictationGuideBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress so the message after the block names the missing view.
    int id;
    missingId: {
      id = R.id.iv_guide;
      ImageView guideImage = rootView.findViewById(id);
      if (guideImage == null) {
        break missingId;
      }

      id = R.id.tv_guide_content;
      TextView guideContent = rootView.findViewById(id);
      if (guideContent == null) {
        break missingId;
      }

      id = R.id.tv_guide_title;
      TextView guideTitle = rootView.findViewById(id);
      if (guideTitle == null) {
        break missingId;
      }

      // Built only when all three lookups succeed; the cast fails with ClassCastException for a
      // root of another type.
      return new ItemDictationGuideBinding((ConstraintLayout) rootView, guideImage, guideContent,
          guideTitle);
    }
    // Converts the missing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemDictationGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the item root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDictationGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_item_dictation_guide, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
