/*
 * Binds the activity_new_hand layout, a ConstraintLayout root holding a RecyclerView and a
 * TextView. Both inflate overloads go through bind, which looks up recyclerView and then tvExtra
 * by ID and throws, naming the first one not found. The result exposes both views as final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

public final class NewHandBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvExtra;

  private NewHandBinding(@NonNull ConstraintLayout root,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvExtra) {
    this.root = root;
    this.recyclerView = recyclerView;
    this.tvExtra = tvExtra;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static NewHandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewHandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached. The attachToParent flag below decides whether it is added
    // to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.activity_new_hand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewHandBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    // Both lookups use literal IDs. If recyclerView is not found, tvExtra is never looked up and
    // the error names recyclerView's ID.
    missingId: {
      id = 2131362343;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131362682;
      TextView tvExtra = (TextView) rootView.findViewById(id);
      if (tvExtra == null) {
        break missingId;
      }

      // The root of the layout must be a ConstraintLayout; otherwise this cast throws
      // ClassCastException.
      return new NewHandBinding((ConstraintLayout) rootView, recyclerView, tvExtra);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
