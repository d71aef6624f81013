/*
 * Binds the layout_item_system_test_word layout, a ConstraintLayout root with one ImageView and
 * two TextViews. bind looks up ivBg, tvSecond and tvWordPinyin in that order and throws, naming
 * the first one not found. Both inflate overloads always end in bind, so both paths require the
 * same views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

public final class SystemTestWordItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final TextView tvSecond;

  @NonNull
  public final TextView tvWordPinyin;

  private SystemTestWordItemBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView ivBg, @NonNull TextView tvSecond,
      @NonNull TextView tvWordPinyin) {
    this.root = root;
    this.ivBg = ivBg;
    this.tvSecond = tvSecond;
    this.tvWordPinyin = tvWordPinyin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SystemTestWordItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SystemTestWordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached. When attachToParent is true, the root is added to parent,
    // which must then be non-null.
    View root = inflater.inflate(R.layout.layout_item_system_test_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SystemTestWordItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.iv_bg;
      ImageView ivBg = (ImageView) rootView.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      // tvSecond is the only lookup here that uses a literal ID instead of an R constant, yet on
      // failure the error message still turns it into a resource name.
      id = 2131362717;
      TextView tvSecond = (TextView) rootView.findViewById(id);
      if (tvSecond == null) {
        break missingId;
      }

      // SystemTestWordWriteItemBinding uses this same R.id.tv_word_pinyin constant for its own
      // tvWordPinyin field.
      id = R.id.tv_word_pinyin;
      TextView tvWordPinyin = (TextView) rootView.findViewById(id);
      if (tvWordPinyin == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException instead
      // of the missing-view error.
      return new SystemTestWordItemBinding((ConstraintLayout) rootView, ivBg, tvSecond,
          tvWordPinyin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
