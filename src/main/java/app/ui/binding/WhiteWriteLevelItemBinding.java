/*
 * Binds one item of the white write level list: a ConstraintLayout root and one text view. inflate
 * creates the item and passes its root to bind. bind finds the text view, then wraps it with the
 * root, or throws an exception naming the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

/**
 * A view binding class for the layout {@code layout_item_white_write_level.xml}.
 */
public final class WhiteWriteLevelItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under tv_content, despite the field name.
   */
  @NonNull
  public final TextView textView;

  private WhiteWriteLevelItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WhiteWriteLevelItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without container layout params and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WhiteWriteLevelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the item root, which bind needs.
    View root = inflater.inflate(R.layout.layout_item_white_write_level, parent, false);
    // A null parent with attachToParent true makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WhiteWriteLevelItemBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      // Only one lookup, so any failure reports tv_content.
      id = R.id.tv_content;
      TextView textView = rootView.findViewById(R.id.tv_content);
      if (textView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws.
      return new WhiteWriteLevelItemBinding((ConstraintLayout) rootView, textView);
    }
    // getResourceName converts the id into the name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
