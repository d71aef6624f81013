/*
 * Binds the layout_offline_write_tip layout, whose ConstraintLayout root holds five TextViews and
 * one LinearLayout, all required. inflate builds the tree and passes its root to bind. bind looks
 * up each child by id, and the first absent one ends in a NullPointerException that names it. Only
 * a fully resolved tree reaches the private constructor.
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

import com.melnora.app.R;

public final class OfflineWriteTipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from tv_book_info. Field names do not always match ids: textFourth comes from tv_debug
   * and container from the view id.
   */
  @NonNull
  public final TextView bookInfo;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView textFifth;

  @NonNull
  public final TextView textFourth;

  @NonNull
  public final TextView textSecond;

  @NonNull
  public final TextView textThird;

  /**
   * Arguments are positional and five of them are TextView, so swapping two here or in bind
   * compiles but binds the wrong views.
   */
  private OfflineWriteTipBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bookInfo, @NonNull TextView textSecond,
      @NonNull TextView textThird, @NonNull TextView textFourth,
      @NonNull TextView textFifth, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.bookInfo = bookInfo;
    this.textSecond = textSecond;
    this.textThird = textThird;
    this.textFourth = textFourth;
    this.textFifth = textFifth;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineWriteTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflineWriteTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's own root; parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.layout_offline_write_tip, parent, false);
    // A true value requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflineWriteTipBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.tv_book_info;
      TextView bookInfo = rootView.findViewById(id);
      if (bookInfo == null) {
        break missingId;
      }

      id = R.id.text_second;
      TextView textSecond = rootView.findViewById(id);
      if (textSecond == null) {
        break missingId;
      }

      id = R.id.text_third;
      TextView textThird = rootView.findViewById(id);
      if (textThird == null) {
        break missingId;
      }

      id = R.id.tv_debug;
      TextView textFourth = rootView.findViewById(id);
      if (textFourth == null) {
        break missingId;
      }

      id = R.id.text_fifth;
      TextView textFifth = rootView.findViewById(id);
      if (textFifth == null) {
        break missingId;
      }

      id = R.id.view;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException after all
      // lookups have already succeeded.
      return new OfflineWriteTipBinding((ConstraintLayout) rootView, bookInfo, textSecond,
          textThird, textFourth, textFifth, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
