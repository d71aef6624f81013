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

/**
 * Binding for fragment_new_hand_guide_2. The imported R here is com.zenlenix.R, so unqualified R.id
 * constants in this file resolve to that library.
 */
public final class NewHandGuide2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvExtra;

  @NonNull
  public final TextView tvExtra2;

  private NewHandGuide2Binding(@NonNull ConstraintLayout root,
      @NonNull TextView tvNext, @NonNull TextView tvExtra,
      @NonNull TextView tvExtra2) {
    this.root = root;
    this.tvNext = tvNext;
    this.tvExtra = tvExtra;
    this.tvExtra2 = tvExtra2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static NewHandGuide2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewHandGuide2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is referenced through the app's R, fully qualified, because the imported R is the
    // library's.
    View root = inflater.inflate(com.melnora.app.R.layout.fragment_new_hand_guide_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewHandGuide2Binding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    missingId: {
      // This resolves to com.zenlenix.R.id.tv_next, the same constant CommonWordDetailBinding uses
      // for its tvNext.
      id = R.id.tv_next;
      TextView tvNext = (TextView) rootView.findViewById(id);
      if (tvNext == null) {
        break missingId;
      }

      id = 2131362682;
      TextView tvExtra = (TextView) rootView.findViewById(id);
      if (tvExtra == null) {
        break missingId;
      }

      // tvExtra and tvExtra2 are found by fixed numbers. 2131362682 also identifies tvExtra in
      // NewHandBinding.
      id = 2131362714;
      TextView tvExtra2 = (TextView) rootView.findViewById(id);
      if (tvExtra2 == null) {
        break missingId;
      }

      return new NewHandGuide2Binding((ConstraintLayout) rootView, tvNext, tvExtra, tvExtra2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
