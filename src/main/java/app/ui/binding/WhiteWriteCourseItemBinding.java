/*
 * Binds one item of the white write course list, made of a LinearLayout root with a RecyclerView
 * and a text view. inflate builds the item and hands its root to bind. bind looks the RecyclerView
 * up first, then the text view. It builds the binding only if both exist and otherwise throws,
 * naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

/**
 * A view binding class for the layout {@code layout_item_white_write_course.xml}.
 */
public final class WhiteWriteCourseItemBinding implements ViewBinding {
  /**
   * A LinearLayout, not a ConstraintLayout; bind casts the root to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under recyclerView.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Found under a numeric literal id rather than an R field.
   */
  @NonNull
  public final TextView textView;

  private WhiteWriteCourseItemBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WhiteWriteCourseItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params, and the item root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WhiteWriteCourseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attach stays false so bind receives the item root.
    View root = inflater.inflate(R.layout.layout_item_white_write_course, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WhiteWriteCourseItemBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.recyclerView;
      // Checked first, so a row missing both views reports recyclerView.
      RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      // With a literal id, the error path still relies on getResourceName resolving it to a name.
      id = 2131362565;
      TextView textView = rootView.findViewById(2131362565);
      if (textView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new WhiteWriteCourseItemBinding((LinearLayout) rootView, recyclerView, textView);
    }
    // Resolves the stored id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
