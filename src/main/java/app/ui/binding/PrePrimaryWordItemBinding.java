/*
 * Binds the layout_item_pre_primary_word layout, a ConstraintLayout root with two ImageViews. bind
 * looks up ivFirst and then ivSecond by literal IDs and throws, naming the first one not found.
 * Both inflate overloads route through bind.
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

import com.melnora.app.R;

public final class PrePrimaryWordItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView ivFirst;

  @NonNull
  public final ImageView ivSecond;

  private PrePrimaryWordItemBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView ivFirst, @NonNull ImageView ivSecond) {
    this.root = root;
    this.ivFirst = ivFirst;
    this.ivSecond = ivSecond;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PrePrimaryWordItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrePrimaryWordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, and parent only supplies layout params. When
    // attachToParent is true, the root is then added to parent, which must be non-null.
    View root = inflater.inflate(R.layout.layout_item_pre_primary_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrePrimaryWordItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    missingId: {
      // If ivFirst is not found, the block exits with id still holding this value and ivSecond is
      // not looked up.
      id = 2131362143;
      ImageView ivFirst = (ImageView) rootView.findViewById(id);
      if (ivFirst == null) {
        break missingId;
      }

      id = 2131362166;
      ImageView ivSecond = (ImageView) rootView.findViewById(id);
      if (ivSecond == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, while both ImageViews may sit at any depth
      // below it, because findViewById searches the whole subtree.
      return new PrePrimaryWordItemBinding((ConstraintLayout) rootView, ivFirst, ivSecond);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
