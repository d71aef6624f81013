/*
 * Binds the views of the connect-pen dialog layout to typed final fields: a button, an image, a
 * list, a title text and three plain views. inflate builds the layout and passes its root to bind,
 * or a caller can hand bind a root that is already inflated. bind looks up each child by id in
 * field order. It then either builds the binding through the private constructor or throws, naming
 * the first view it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenlenix.R;

public final class ConnectPenDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final View view;

  @NonNull
  public final View stepOneView;

  @NonNull
  public final View stepTwoView;

  /**
   * Private, so each instance comes from bind, which has already checked every argument for null.
   */
  private ConnectPenDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button button, @NonNull ImageView imageView,
      @NonNull RecyclerView recyclerView, @NonNull TextView titleView,
      @NonNull View view, @NonNull View stepOneView,
      @NonNull View stepTwoView) {
    this.rootView = rootView;
    this.button = button;
    this.imageView = imageView;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
    this.view = view;
    this.stepOneView = stepOneView;
    this.stepTwoView = stepTwoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectPenDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConnectPenDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that it can generate layout params for the root. Attaching
    // stays false here and is done by the next step, so the root is added at most once.
    View root = inflater.inflate(com.melnora.app.R.layout.layout_dialog_connect_pen, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectPenDialogBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view is reported by its resource name.
    int id;
    // A failed lookup breaks out of this labelled block with id still holding that view's id,
    // which skips the constructor and reaches the throw. If both the button and the image are
    // missing, only the button is reported.
    missingId: {
      id = 2131361919;
      Button button = rootView.findViewById(2131361919);
      if (button == null) {
        break missingId;
      }

      id = 2131362142;
      ImageView imageView = rootView.findViewById(2131362142);
      if (imageView == null) {
        break missingId;
      }

      id = 2131362343;
      RecyclerView recyclerView = rootView.findViewById(2131362343);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleView = rootView.findViewById(R.id.tv_title);
      if (titleView == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.view;
      View view = rootView.findViewById(com.melnora.app.R.id.view);
      if (view == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.view_step_1;
      View stepOneView = rootView.findViewById(com.melnora.app.R.id.view_step_1);
      if (stepOneView == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.view_step_2;
      View stepTwoView = rootView.findViewById(com.melnora.app.R.id.view_step_2);
      if (stepTwoView == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout; any other type makes this cast throw
      // ClassCastException after all seven lookups have succeeded.
      return new ConnectPenDialogBinding((ConstraintLayout) rootView, button, imageView,
          recyclerView, titleView, view, stepOneView, stepTwoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
