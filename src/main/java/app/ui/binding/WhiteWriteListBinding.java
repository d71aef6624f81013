/*
 * Binds activity_white_write_list: inflate builds the tree detached, adds it to parent on request
 * and calls bind. bind looks up sixteen required views in a fixed order and throws a
 * NullPointerException naming the first id not found. The ids and their order match
 * PrePrimaryStudyListBinding.bind, including the two library ids, but here the constructor only
 * stores what bind passes. The root ConstraintLayout is held twice, as the private rootView that
 * getRoot returns and as the public root field.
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

public final class WhiteWriteListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under the editText id; each field here comes from one checked lookup in bind.
   */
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

  /**
   * Two RecyclerViews; bind only finds them and sets no adapter or layout manager.
   */
  @NonNull
  public final RecyclerView recyclerViewOne;

  @NonNull
  public final RecyclerView recyclerViewTwo;

  @NonNull
  public final View rightView;

  /**
   * The same object as rootView, so root and getRoot() return one view.
   */
  @NonNull
  public final ConstraintLayout root;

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
   * bind passes its cast root for both rootView and root.
   */
  private WhiteWriteListBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText editText, @NonNull FrameLayout frameDialogContainer,
      @NonNull ImageView imageOne, @NonNull ImageView imageTwo,
      @NonNull ImageView imageThree, @NonNull ImageView imageFour,
      @NonNull LinearLayout linearLayout, @NonNull RecyclerView recyclerViewOne,
      @NonNull RecyclerView recyclerViewTwo, @NonNull View rightView,
      @NonNull ConstraintLayout root, @NonNull TextView textViewOne,
      @NonNull TextView textViewTwo, @NonNull TextView textViewThree,
      @NonNull TextView textViewFour, @NonNull TextView textViewFive,
      @NonNull View wordWrapView) {
    this.rootView = rootView;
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
    this.root = root;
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
  public static WhiteWriteListBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so the root's layout attributes get no container params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WhiteWriteListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root, not parent, which is what bind
    // must receive; parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_white_write_list, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WhiteWriteListBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its id for the exception below.
    int id;
    // Lookups stop at the first miss in this order: with frameDialogContainer and textViewFive
    // both absent, only frameDialogContainer is named.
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

      // The root view itself is also exposed as a field.
      ConstraintLayout root = (ConstraintLayout) rootView;

      // The root cast above runs between the rightView and textViewOne lookups, so a root that is
      // not a ConstraintLayout throws ClassCastException even if a later view such as textViewOne
      // is missing.
      id = com.melnora.app.R.id.textViewOne;
      TextView textViewOne = rootView.findViewById(id);
      if (textViewOne == null) {
        break missingId;
      }

      // textViewTwo comes from com.image.select's tv_empty id, not an app id.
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

      // textViewFour comes from com.zenlenix's tv_title id.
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

      // root is passed twice, filling both rootView and the public root field.
      return new WhiteWriteListBinding(root, editText, frameDialogContainer,
          imageOne, imageTwo, imageThree, imageFour, linearLayout, recyclerViewOne, recyclerViewTwo,
          rightView, root, textViewOne, textViewTwo, textViewThree, textViewFour, textViewFive,
          wordWrapView);
    }
    // getResourceName yields the package:type/name form of id for the message; an id unknown to
    // these resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
