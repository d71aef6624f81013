/*
 * Binds layout_item_write_difficulty: a ConstraintLayout root holding one TextView. With a single
 * lookup, bind checks it directly instead of using a labeled block. It fails the same way, with a
 * NullPointerException naming the missing resource.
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

public final class WriteDifficultyItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView difficultyText;

  private WriteDifficultyItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView difficultyText) {
    this.rootView = rootView;
    this.difficultyText = difficultyText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WriteDifficultyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WriteDifficultyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the item root itself. When attachToParent is true
    // the parent must be non-null.
    View root = inflater.inflate(R.layout.layout_item_write_difficulty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WriteDifficultyItemBinding bind(@NonNull View rootView) {
    // A view under this id that is not a TextView throws ClassCastException at the assignment
    // below.
    int id = 2131362695;
    TextView difficultyText = rootView.findViewById(id);
    if (difficultyText == null) {
      // If the id has no resource entry, getResourceName throws Resources.NotFoundException
      // instead.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new WriteDifficultyItemBinding((ConstraintLayout) rootView, difficultyText);
  }
}
