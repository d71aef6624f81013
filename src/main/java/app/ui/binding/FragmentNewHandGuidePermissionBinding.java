/*
 * Wraps the fragment_new_hand_guide_permission layout in an object that exposes its two text views
 * and a linear wrapper as typed final fields. Construction is private and happens only in bind,
 * which both inflate overloads call after creating the view tree. bind either finds all three
 * children or throws with the resource name of the first one it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenlenix.R;

/**
 * Binding for fragment_new_hand_guide_permission. R here is com.zenlenix.R, so tv_next is a library
 * id, while the layout and the other ids are qualified with com.melnora.app.R.
 */
public final class FragmentNewHandGuidePermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final LinearLayout viewWrap;

  private FragmentNewHandGuidePermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvNext, @NonNull TextView tvHint,
      @NonNull LinearLayout viewWrap) {
    this.root = rootView;
    this.tvNext = tvNext;
    this.tvHint = tvHint;
    this.viewWrap = viewWrap;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentNewHandGuidePermissionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewHandGuidePermissionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout root rather than the parent.
    // Attaching, when requested, is done by the addView below and needs a non-null parent.
    View root = inflater.inflate(com.melnora.app.R.layout.fragment_new_hand_guide_permission,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewHandGuidePermissionBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out with id still set to that lookup's id, so getResourceName
    // after the block can name the missing view. If only tv_hint is absent, for example, the
    // message names tv_hint.
    missingId: {
      id = R.id.tv_next;
      TextView tvNext = (TextView) rootView.findViewById(id);
      if (tvNext == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.tv_hint;
      TextView tvHint = (TextView) rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.view_wrap;
      LinearLayout viewWrap = (LinearLayout) rootView.findViewById(id);
      if (viewWrap == null) {
        break missingId;
      }

      return new FragmentNewHandGuidePermissionBinding((ConstraintLayout) rootView, tvNext, tvHint,
          viewWrap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
