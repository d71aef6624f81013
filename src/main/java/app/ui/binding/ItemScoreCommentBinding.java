/*
 * Inflates or wraps the layout_item_score_comment layout and binds two TextViews from it. bind
 * looks up the index view by a raw integer id and the title view by tv_title from the imported
 * com.zenlenix.R, throwing with the resource name of the first one missing.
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

import com.zenlenix.R;

public final class ItemScoreCommentBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textIndex;

  @NonNull
  public final TextView textTitle;

  private ItemScoreCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textIndex, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.textIndex = textIndex;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScoreCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScoreCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout comes from com.melnora.app.R in full because the unqualified R here is
    // com.zenlenix.R.
    View root = inflater.inflate(com.melnora.app.R.layout.layout_item_score_comment, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScoreCommentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = 2131362560;
      TextView textIndex = rootView.findViewById(2131362560);
      if (textIndex == null) {
        break missingId;
      }

      // This tv_title id comes from com.zenlenix.R, so the title view in the layout must use that
      // class's id.
      id = R.id.tv_title;
      TextView textTitle = rootView.findViewById(R.id.tv_title);
      if (textTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new ItemScoreCommentBinding((ConstraintLayout) rootView, textIndex, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
