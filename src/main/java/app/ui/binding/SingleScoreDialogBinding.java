/*
 * Builds the view tree for this binding: inflate creates it detached, adds it to parent on request
 * and passes the root to bind. bind resolves eighteen required views in a fixed order, among them
 * a DoubleCompareView1 custom view, and throws a NullPointerException with the resource name of
 * the first one absent. Only when all are found does it cast the root to ConstraintLayout and call
 * the private constructor, which stores the views without further lookups. getRoot returns that
 * root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenlenix.R;
import com.melnora.app.widget.DoubleCompareView1;

/**
 * Holds the views of layout_dialog_single_score_5. The imported R is com.zenlenix's, so the app's
 * ids are written with the full com.melnora.app prefix.
 */
public final class SingleScoreDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final ImageView imageTwo;

  /**
   * Bound from double_compare_view; a view of another type under that id makes the assignment in
   * bind throw ClassCastException.
   */
  @NonNull
  public final DoubleCompareView1 doubleCompareView;

  /**
   * The one field found through com.zenlenix's container id rather than an app id.
   */
  @NonNull
  public final View containerView;

  /**
   * Bound from the double_wrap id; any View type is accepted.
   */
  @NonNull
  public final View doubleWrapView;

  @NonNull
  public final ImageView imageThree;

  /**
   * Bound from ll_compare_bg, which must be a LinearLayout.
   */
  @NonNull
  public final LinearLayout compareBgLayout;

  /**
   * recyclerViewOne and recyclerViewTwo are plain RecyclerViews; bind only finds them and sets no
   * adapter or layout manager.
   */
  @NonNull
  public final RecyclerView recyclerViewOne;

  @NonNull
  public final RecyclerView recyclerViewTwo;

  @NonNull
  public final TextView textViewOne;

  @NonNull
  public final TextView textViewTwo;

  @NonNull
  public final TextView textViewThree;

  @NonNull
  public final TextView textViewFour;

  @NonNull
  public final TextView textViewFive;

  @NonNull
  public final TextView textViewSix;

  @NonNull
  public final TextView textViewSeven;

  /**
   * Bound from view_analyse; any View type is accepted.
   */
  @NonNull
  public final View viewAnalyse;

  /**
   * Bound from the warpLayout id, which must be a LinearLayout.
   */
  @NonNull
  public final LinearLayout warpLayout;

  private SingleScoreDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageOne, @NonNull ImageView imageTwo,
      @NonNull DoubleCompareView1 doubleCompareView, @NonNull View containerView,
      @NonNull View doubleWrapView, @NonNull ImageView imageThree,
      @NonNull LinearLayout compareBgLayout, @NonNull RecyclerView recyclerViewOne,
      @NonNull RecyclerView recyclerViewTwo, @NonNull TextView textViewOne,
      @NonNull TextView textViewTwo, @NonNull TextView textViewThree,
      @NonNull TextView textViewFour, @NonNull TextView textViewFive,
      @NonNull TextView textViewSix, @NonNull TextView textViewSeven,
      @NonNull View viewAnalyse, @NonNull LinearLayout warpLayout) {
    this.rootView = rootView;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.doubleCompareView = doubleCompareView;
    this.containerView = containerView;
    this.doubleWrapView = doubleWrapView;
    this.imageThree = imageThree;
    this.compareBgLayout = compareBgLayout;
    this.recyclerViewOne = recyclerViewOne;
    this.recyclerViewTwo = recyclerViewTwo;
    this.textViewOne = textViewOne;
    this.textViewTwo = textViewTwo;
    this.textViewThree = textViewThree;
    this.textViewFour = textViewFour;
    this.textViewFive = textViewFive;
    this.textViewSix = textViewSix;
    this.textViewSeven = textViewSeven;
    this.viewAnalyse = viewAnalyse;
    this.warpLayout = warpLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleScoreDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes get no container params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleScoreDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout comes from com.melnora.app.R, not from the imported baselib R. parent only
    // supplies layout params here.
    View root = inflater.inflate(com.melnora.app.R.layout.layout_dialog_single_score_5, parent,
        false);
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleScoreDialogBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its id for the exception below.
    int id;
    // Lookups stop at the first miss in this order: if imageTwo and warpLayout are both absent,
    // the exception names imageTwo.
    missingId: {
      id = com.melnora.app.R.id.imageOne;
      ImageView imageOne = rootView.findViewById(id);
      if (imageOne == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.imageTwo;
      ImageView imageTwo = rootView.findViewById(id);
      if (imageTwo == null) {
        break missingId;
      }

      // DoubleCompareView1 is an app widget; the id must point at that class or a subclass.
      id = com.melnora.app.R.id.double_compare_view;
      DoubleCompareView1 doubleCompareView = rootView.findViewById(id);
      if (doubleCompareView == null) {
        break missingId;
      }

      // Unqualified R resolves to the imported com.zenlenix.R, so container is looked up by that
      // library's id.
      id = R.id.container;
      View containerView = rootView.findViewById(id);
      if (containerView == null) {
        break missingId;
      }

      // After container, the lookups return to com.melnora.app ids for the rest of the list.
      id = com.melnora.app.R.id.double_wrap;
      View doubleWrapView = rootView.findViewById(id);
      if (doubleWrapView == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.imageThree;
      ImageView imageThree = rootView.findViewById(id);
      if (imageThree == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.ll_compare_bg;
      LinearLayout compareBgLayout = rootView.findViewById(id);
      if (compareBgLayout == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.recyclerViewOne;
      RecyclerView recyclerViewOne = rootView.findViewById(id);
      if (recyclerViewOne == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.recyclerViewTwo;
      RecyclerView recyclerViewTwo = rootView.findViewById(id);
      if (recyclerViewTwo == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.textViewOne;
      TextView textViewOne = rootView.findViewById(id);
      if (textViewOne == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.textViewTwo;
      TextView textViewTwo = rootView.findViewById(id);
      if (textViewTwo == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.textViewThree;
      TextView textViewThree = rootView.findViewById(id);
      if (textViewThree == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.textViewFour;
      TextView textViewFour = rootView.findViewById(id);
      if (textViewFour == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.textViewFive;
      TextView textViewFive = rootView.findViewById(id);
      if (textViewFive == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.textViewSix;
      TextView textViewSix = rootView.findViewById(id);
      if (textViewSix == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.textViewSeven;
      TextView textViewSeven = rootView.findViewById(id);
      if (textViewSeven == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.view_analyse;
      View viewAnalyse = rootView.findViewById(id);
      if (viewAnalyse == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.warpLayout;
      LinearLayout warpLayout = rootView.findViewById(id);
      if (warpLayout == null) {
        break missingId;
      }

      // The cast runs only after all eighteen lookups succeed, so a wrong root type surfaces here
      // as ClassCastException, never ahead of a missing view being reported.
      return new SingleScoreDialogBinding((ConstraintLayout) rootView, imageOne, imageTwo,
          doubleCompareView, containerView, doubleWrapView, imageThree, compareBgLayout,
          recyclerViewOne, recyclerViewTwo, textViewOne, textViewTwo, textViewThree, textViewFour,
          textViewFive, textViewSix, textViewSeven, viewAnalyse, warpLayout);
    }
    // getResourceName gives the package:type/name form of id for the message; an id unknown to
    // these resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
