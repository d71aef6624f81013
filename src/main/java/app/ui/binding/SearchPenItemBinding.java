/*
 * Binds layout_item_search_pen, a ConstraintLayout root holding three TextViews. inflate creates
 * the tree detached, attaches it to parent on request and passes it to bind. bind finds
 * tv_connect, v_second and v_third in that order and throws a NullPointerException naming the
 * first one missing; the private constructor just stores what bind found.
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

public final class SearchPenItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView connectTextView;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final TextView thirdTextView;

  private SearchPenItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView connectTextView, @NonNull TextView secondTextView,
      @NonNull TextView thirdTextView) {
    this.rootView = rootView;
    this.connectTextView = connectTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchPenItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchPenItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the item root, not parent; a null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.layout_item_search_pen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchPenItemBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its id for the exception below.
    int id;
    missingId: {
      // The imported R here is com.melnora.app.R, the same class as the fully qualified ids below.
      id = R.id.tv_connect;
      TextView connectTextView = rootView.findViewById(id);
      if (connectTextView == null) {
        break missingId;
      }

      // findViewById casts to the assigned type, so a v_second or v_third view that is not a
      // TextView throws ClassCastException rather than reaching the null check.
      id = com.melnora.app.R.id.v_second;
      TextView secondTextView = rootView.findViewById(id);
      if (secondTextView == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.v_third;
      TextView thirdTextView = rootView.findViewById(id);
      if (thirdTextView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new SearchPenItemBinding((ConstraintLayout) rootView, connectTextView, secondTextView,
          thirdTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
