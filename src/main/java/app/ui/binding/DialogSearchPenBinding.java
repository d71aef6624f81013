/*
 * Gives typed references to the pen-search dialog layout: two ConstraintLayout sections, an image,
 * a RecyclerView and four text views. inflate builds layout_dialog_search_pen unattached and hands
 * the root to bind. bind finds the eight views in a fixed order, throws a NullPointerException
 * naming the first missing id, and otherwise constructs the binding with the root cast to
 * ConstraintLayout. Most ids are qualified with the app's package, because the unqualified R is
 * com.zenlenix.R.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenlenix.R;

/**
 * 搜索笔弹窗
 */
public final class DialogSearchPenBinding implements ViewBinding {

  /**
   * Each public field is assigned once in the constructor and is non-null after a successful bind.
   */
  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final ConstraintLayout firstLayout;

  @NonNull
  public final ImageView penImage;

  @NonNull
  public final ConstraintLayout secondLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView listView;

  /**
   * Layout root returned by getRoot; it is the view passed to bind.
   */
  @NonNull
  private final ConstraintLayout root;

  /**
   * Parameter order, lookup order and assignment order all differ. The call in bind passes
   * arguments by position, and five of them are TextViews, so swapping two would compile but show
   * text in the wrong view.
   */
  private DialogSearchPenBinding(@NonNull ConstraintLayout root,
      @NonNull TextView contentText, @NonNull TextView footerText,
      @NonNull TextView hintText, @NonNull ConstraintLayout firstLayout,
      @NonNull ImageView penImage, @NonNull ConstraintLayout secondLayout,
      @NonNull TextView titleText, @NonNull RecyclerView listView) {
    this.root = root;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.penImage = penImage;
    this.listView = listView;
    this.titleText = titleText;
    this.contentText = contentText;
    this.hintText = hintText;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogSearchPenBinding bind(@NonNull View rootView) {
    // id is set before every lookup, so after a break it still holds the id of the first view that
    // was not found.
    int id;
    missingId: {
      id = com.melnora.app.R.id.firstLayout;
      ConstraintLayout firstLayout = rootView.findViewById(id);
      if (firstLayout == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.secondLayout;
      ConstraintLayout secondLayout = rootView.findViewById(id);
      if (secondLayout == null) {
        break missingId;
      }

      // Field names differ from their ids here: penImage uses backImage, listView uses
      // recyclerView and titleText uses searchTitleText; search the layout by id.
      id = com.melnora.app.R.id.backImage;
      ImageView penImage = rootView.findViewById(id);
      if (penImage == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.recyclerView;
      RecyclerView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.searchTitleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.contentText;
      TextView contentText = rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.hintText;
      TextView hintText = rootView.findViewById(id);
      if (hintText == null) {
        break missingId;
      }

      // footerText uses tv_title from com.zenlenix.R, the imported R. Every other id here is
      // qualified with com.melnora.app.R.
      id = R.id.tv_title;
      TextView footerText = rootView.findViewById(id);
      if (footerText == null) {
        break missingId;
      }

      // Built only when all eight lookups succeed; the cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new DialogSearchPenBinding((ConstraintLayout) rootView, contentText, footerText,
          hintText, firstLayout, penImage, secondLayout, titleText, listView);
    }
    // Reports the missing view by its resource name rather than its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogSearchPenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSearchPenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps bind receiving the layout root; with attachToParent true, parent
    // must be non-null because addView is called on it.
    View root = inflater.inflate(com.melnora.app.R.layout.layout_dialog_search_pen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
