/*
 * Binds fragment_word_model_essay1, a ConstraintLayout root holding a RelativeLayout, a
 * RecyclerView and a LinearLayout. inflate creates the tree detached, adds it to parent on request
 * and passes it to bind. bind resolves ll_model, recyclerView and right_view in that order and
 * throws a NullPointerException with the first missing id's resource name; otherwise the private
 * constructor stores the three views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

public final class WordModelEssayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from ll_model, which bind requires to be a RelativeLayout; another view type there
   * throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout modelLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Bound from right_view, which must be a LinearLayout.
   */
  @NonNull
  public final LinearLayout rightLayout;

  private WordModelEssayBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout modelLayout, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout rightLayout) {
    this.rootView = rootView;
    this.modelLayout = modelLayout;
    this.recyclerView = recyclerView;
    this.rightLayout = rightLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WordModelEssayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WordModelEssayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root rather than parent; addView below
    // does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_word_model_essay1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WordModelEssayBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its id for the exception below.
    int id;
    missingId: {
      id = com.melnora.app.R.id.ll_model;
      RelativeLayout modelLayout = rootView.findViewById(id);
      if (modelLayout == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.right_view;
      LinearLayout rightLayout = rootView.findViewById(id);
      if (rightLayout == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout happens after all three lookups, so a wrong root type
      // is only reported once every view is found.
      return new WordModelEssayBinding((ConstraintLayout) rootView, modelLayout, recyclerView,
          rightLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
