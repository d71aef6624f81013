/*
 * Gives typed references to a model essay list item: one image and one text. inflate builds
 * layout_item_word_model_essay unattached and passes its root to bind. bind finds both views,
 * throws a NullPointerException naming the first missing id, and otherwise constructs the binding
 * with the root cast to ConstraintLayout.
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
 * 范文列表项
 */
public final class ItemWordModelEssayBinding implements ViewBinding {

  /**
   * Both fields are set once and are non-null after a successful bind.
   */
  @NonNull
  public final ImageView essayImage;

  @NonNull
  public final TextView essayText;

  @NonNull
  private final ConstraintLayout root;

  private ItemWordModelEssayBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView essayImage, @NonNull TextView essayText) {
    this.root = root;
    this.essayImage = essayImage;
    this.essayText = essayText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemWordModelEssayBinding bind(@NonNull View rootView) {
    // id holds the id being looked up, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.iv_essay;
      ImageView essayImage = rootView.findViewById(id);
      if (essayImage == null) {
        break missingId;
      }

      id = R.id.tv_essay;
      TextView essayText = rootView.findViewById(id);
      if (essayText == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; a root that is not a ConstraintLayout fails with
      // ClassCastException.
      return new ItemWordModelEssayBinding((ConstraintLayout) rootView, essayImage, essayText);
    }
    // Reports the missing view by resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemWordModelEssayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWordModelEssayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_item_word_model_essay, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
