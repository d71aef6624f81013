/*
 * Binds activity_pre_primary_study_list: inflate builds the tree detached, adds it to parent on
 * request and calls bind. bind looks up sixteen required views in a fixed order and throws a
 * NullPointerException naming the first id not found. When all sixteen are present, bind hands
 * them to the private constructor, which stores them and fills thirteen further fields by
 * searching the root again by id. getRoot returns that root as a ConstraintLayout, the type bind
 * casts it to.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

public final class PrePrimaryStudyListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Assigned in the constructor from the linearLayout id, the same id bind checks for the
   * linearLayout field, so both fields refer to the same view.
   */
  @NonNull
  public final LinearLayout searchBar;

  /**
   * Likewise filled from the editText id, so it is the same view as editText.
   */
  @NonNull
  public final EditText searchInput;

  /**
   * Filled from the app R's tv_empty id, while bind finds textViewTwo through com.image.select's
   * tv_empty id.
   */
  @NonNull
  public final TextView emptyHint;

  /**
   * Filled from the app R's tv_title id, while bind finds textViewFour through com.zenlenix's
   * tv_title id.
   */
  @NonNull
  public final TextView titleText;

  /**
   * This field and the ones down to allTab come from constructor lookups that bind does not check,
   * unlike the fields from editText on.
   */
  @NonNull
  public final RecyclerView wordRecyclerView;

  @NonNull
  public final RecyclerView levelRecyclerView;

  @NonNull
  public final View tabBackground;

  @NonNull
  public final ImageView searchButton;

  @NonNull
  public final TextView confirmSearchButton;

  @NonNull
  public final TextView cancelSearchButton;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView unfinishedTab;

  @NonNull
  public final TextView allTab;

  @NonNull
  public final EditText editText;

  @NonNull
  public final FrameLayout frameDialogContainer;

  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final ImageView imageTwo;

  @NonNull
  public final ImageView imageThree;

  @NonNull
  public final ImageView imageFour;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RecyclerView recyclerViewOne;

  @NonNull
  public final RecyclerView recyclerViewTwo;

  @NonNull
  public final View rightView;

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
  public final View wordWrapView;

  /**
   * Reached only through bind, after all sixteen parameters were found; the lookups below run on
   * the same unchanged tree, so a repeated id returns the view bind already found.
   */
  private PrePrimaryStudyListBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText editText, @NonNull FrameLayout frameDialogContainer,
      @NonNull ImageView imageOne, @NonNull ImageView imageTwo,
      @NonNull ImageView imageThree, @NonNull ImageView imageFour,
      @NonNull LinearLayout linearLayout, @NonNull RecyclerView recyclerViewOne,
      @NonNull RecyclerView recyclerViewTwo, @NonNull View rightView,
      @NonNull TextView textViewOne, @NonNull TextView textViewTwo,
      @NonNull TextView textViewThree, @NonNull TextView textViewFour,
      @NonNull TextView textViewFive, @NonNull View wordWrapView) {
    this.rootView = rootView;
    this.searchBar = rootView.findViewById(R.id.linearLayout);
    this.searchInput = rootView.findViewById(R.id.editText);
    this.emptyHint = rootView.findViewById(R.id.tv_empty);
    this.titleText = rootView.findViewById(R.id.tv_title);
    this.wordRecyclerView = rootView.findViewById(R.id.word_recycler_view);
    this.levelRecyclerView = rootView.findViewById(R.id.level_recycler_view);
    this.tabBackground = rootView.findViewById(R.id.tab_background);
    this.searchButton = rootView.findViewById(R.id.search_button);
    this.confirmSearchButton = rootView.findViewById(R.id.confirm_search_button);
    this.cancelSearchButton = rootView.findViewById(R.id.cancel_search_button);
    this.backButton = rootView.findViewById(R.id.back_button);
    this.unfinishedTab = rootView.findViewById(R.id.unfinished_tab);
    this.allTab = rootView.findViewById(R.id.all_tab);
    // From here on each field takes a view that bind has already checked for null.
    this.editText = editText;
    this.frameDialogContainer = frameDialogContainer;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
    this.imageFour = imageFour;
    this.linearLayout = linearLayout;
    this.recyclerViewOne = recyclerViewOne;
    this.recyclerViewTwo = recyclerViewTwo;
    this.rightView = rightView;
    this.textViewOne = textViewOne;
    this.textViewTwo = textViewTwo;
    this.textViewThree = textViewThree;
    this.textViewFour = textViewFour;
    this.textViewFive = textViewFive;
    this.wordWrapView = wordWrapView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrePrimaryStudyListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrePrimaryStudyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root itself rather than parent, which is
    // what bind needs; parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.activity_pre_primary_study_list, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView, despite the
    // @Nullable annotation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrePrimaryStudyListBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its id for the exception below.
    int id;
    // Lookups run in this order and stop at the first miss: if both imageTwo and rightView are
    // absent, the exception names only imageTwo.
    missingId: {
      id = com.melnora.app.R.id.editText;
      EditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.frameDialogContainer;
      FrameLayout frameDialogContainer = rootView.findViewById(id);
      if (frameDialogContainer == null) {
        break missingId;
      }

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

      id = com.melnora.app.R.id.imageThree;
      ImageView imageThree = rootView.findViewById(id);
      if (imageThree == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.imageFour;
      ImageView imageFour = rootView.findViewById(id);
      if (imageFour == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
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

      id = com.melnora.app.R.id.rightView;
      View rightView = rootView.findViewById(id);
      if (rightView == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.textViewOne;
      TextView textViewOne = rootView.findViewById(id);
      if (textViewOne == null) {
        break missingId;
      }

      // textViewTwo is looked up by com.image.select's tv_empty id rather than an app id.
      id = com.image.select.R.id.tv_empty;
      TextView textViewTwo = rootView.findViewById(id);
      if (textViewTwo == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.textViewThree;
      TextView textViewThree = rootView.findViewById(id);
      if (textViewThree == null) {
        break missingId;
      }

      // textViewFour is looked up by com.zenlenix's tv_title id.
      id = com.zenlenix.R.id.tv_title;
      TextView textViewFour = rootView.findViewById(id);
      if (textViewFour == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.textViewFive;
      TextView textViewFive = rootView.findViewById(id);
      if (textViewFive == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.word_wrap;
      View wordWrapView = rootView.findViewById(id);
      if (wordWrapView == null) {
        break missingId;
      }

      // The cast happens only after all lookups succeed, so a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new PrePrimaryStudyListBinding((ConstraintLayout) rootView, editText,
          frameDialogContainer, imageOne, imageTwo, imageThree, imageFour, linearLayout,
          recyclerViewOne, recyclerViewTwo, rightView, textViewOne, textViewTwo, textViewThree,
          textViewFour, textViewFive, wordWrapView);
    }
    // getResourceName turns the numeric id into its package:type/name string for the message, and
    // throws Resources.NotFoundException instead if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
