/*
 * Binds the layout_item_system_test_word_write layout, a ConstraintLayout root with two TextViews
 * and a SystemTestWriteView. bind looks up tvRewrite, tvWordPinyin and the write view in that
 * order, stopping at the first one not found and throwing with its resource name. Both inflate
 * overloads end in bind.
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
import com.melnora.app.widget.SystemTestWriteView;

public final class SystemTestWordWriteItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView tvRewrite;

  @NonNull
  public final TextView tvWordPinyin;

  /**
   * The field name differs from the view's ID: bind finds this view under R.id.vw_write.
   */
  @NonNull
  public final SystemTestWriteView testWriteView;

  private SystemTestWordWriteItemBinding(@NonNull ConstraintLayout root,
      @NonNull TextView tvRewrite, @NonNull TextView tvWordPinyin,
      @NonNull SystemTestWriteView testWriteView) {
    this.root = root;
    this.tvRewrite = tvRewrite;
    this.tvWordPinyin = tvWordPinyin;
    this.testWriteView = testWriteView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SystemTestWordWriteItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SystemTestWordWriteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached. When attachToParent is true, the root is added to parent,
    // which must then be non-null.
    View root = inflater.inflate(R.layout.layout_item_system_test_word_write, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SystemTestWordWriteItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.tv_rewrite;
      TextView tvRewrite = (TextView) rootView.findViewById(id);
      if (tvRewrite == null) {
        break missingId;
      }

      id = R.id.tv_word_pinyin;
      TextView tvWordPinyin = (TextView) rootView.findViewById(id);
      if (tvWordPinyin == null) {
        break missingId;
      }

      id = R.id.vw_write;
      // The cast requires the view with R.id.vw_write to be a SystemTestWriteView or a subclass of
      // it; otherwise it throws ClassCastException instead of the missing-view error.
      SystemTestWriteView testWriteView = (SystemTestWriteView) rootView.findViewById(id);
      if (testWriteView == null) {
        break missingId;
      }

      return new SystemTestWordWriteItemBinding((ConstraintLayout) rootView, tvRewrite,
          tvWordPinyin, testWriteView);
    }
    // For example, if tvRewrite and tvWordPinyin are found but the write view is not, id is
    // R.id.vw_write and the message names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
