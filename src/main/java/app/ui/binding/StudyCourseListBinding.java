/*
 * Binds the study course list activity layout to seventeen public final fields: an input field, a
 * dialog container, four images, a linear layout, two lists, two plain views, five texts and the
 * root itself as rootContainer. inflate builds the layout and calls bind. bind looks up every
 * required child in field order, stops at the first one missing, and throws with that view's
 * resource name. The root is cast to ConstraintLayout partway through the lookups, which affects
 * which error a malformed layout produces.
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

public final class StudyCourseListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText inputText;

  @NonNull
  public final FrameLayout dialogContainer;

  @NonNull
  public final ImageView imageFirst;

  @NonNull
  public final ImageView imageSecond;

  @NonNull
  public final ImageView imageThird;

  @NonNull
  public final ImageView imageFourth;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final RecyclerView secondListView;

  @NonNull
  public final View rightView;

  /**
   * The same object as rootView, exposed as a public field in addition to getRoot().
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final View wordWrapView;

  /**
   * Private; bind is the only caller and passes only views it has already found non-null.
   */
  private StudyCourseListBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText inputText, @NonNull FrameLayout dialogContainer,
      @NonNull ImageView imageFirst, @NonNull ImageView imageSecond,
      @NonNull ImageView imageThird, @NonNull ImageView imageFourth,
      @NonNull LinearLayout contentLayout, @NonNull RecyclerView listView,
      @NonNull RecyclerView secondListView, @NonNull View rightView,
      @NonNull ConstraintLayout rootContainer, @NonNull TextView firstText,
      @NonNull TextView emptyText, @NonNull TextView thirdText,
      @NonNull TextView titleText, @NonNull TextView fourthText,
      @NonNull View wordWrapView) {
    this.rootView = rootView;
    this.inputText = inputText;
    this.dialogContainer = dialogContainer;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.imageThird = imageThird;
    this.imageFourth = imageFourth;
    this.contentLayout = contentLayout;
    this.listView = listView;
    this.secondListView = secondListView;
    this.rightView = rightView;
    this.rootContainer = rootContainer;
    this.firstText = firstText;
    this.emptyText = emptyText;
    this.thirdText = thirdText;
    this.titleText = titleText;
    this.fourthText = fourthText;
    this.wordWrapView = wordWrapView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StudyCourseListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StudyCourseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is decided below.
    View root = inflater.inflate(R.layout.activity_study_course_list, parent, false);
    // parent must not be null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StudyCourseListBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view is reported by its resource name.
    int id;
    // With sixteen lookups, the order decides what is reported: if both the input field and the
    // right view are missing, the error names only the input field.
    missingId: {
      id = 2131362021;
      EditText inputText = rootView.findViewById(2131362021);
      if (inputText == null) {
        break missingId;
      }

      id = R.id.frameDialogContainer;
      FrameLayout dialogContainer = rootView.findViewById(R.id.frameDialogContainer);
      if (dialogContainer == null) {
        break missingId;
      }

      id = 2131362135;
      ImageView imageFirst = rootView.findViewById(2131362135);
      if (imageFirst == null) {
        break missingId;
      }

      id = 2131362137;
      ImageView imageSecond = rootView.findViewById(2131362137);
      if (imageSecond == null) {
        break missingId;
      }

      id = 2131362177;
      ImageView imageThird = rootView.findViewById(2131362177);
      if (imageThird == null) {
        break missingId;
      }

      id = 2131362178;
      ImageView imageFourth = rootView.findViewById(2131362178);
      if (imageFourth == null) {
        break missingId;
      }

      id = 2131362252;
      LinearLayout contentLayout = rootView.findViewById(2131362252);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131362347;
      RecyclerView listView = rootView.findViewById(2131362347);
      if (listView == null) {
        break missingId;
      }

      id = 2131362352;
      RecyclerView secondListView = rootView.findViewById(2131362352);
      if (secondListView == null) {
        break missingId;
      }

      id = R.id.rightView;
      View rightView = rootView.findViewById(R.id.rightView);
      if (rightView == null) {
        break missingId;
      }

      // This cast runs after the first ten lookups. A non-ConstraintLayout root therefore throws
      // NullPointerException if one of those ten views is missing, and ClassCastException only if
      // all ten were found.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = 2131362537;
      TextView firstText = rootView.findViewById(2131362537);
      if (firstText == null) {
        break missingId;
      }

      // This id and the title id below come from R classes in other packages. They are looked up
      // on the same root and reported the same way.
      id = com.image.select.R.id.tv_empty;
      TextView emptyText = rootView.findViewById(com.image.select.R.id.tv_empty);
      if (emptyText == null) {
        break missingId;
      }

      id = 2131362675;
      TextView thirdText = rootView.findViewById(2131362675);
      if (thirdText == null) {
        break missingId;
      }

      id = com.zenlenix.R.id.tv_title;
      TextView titleText = rootView.findViewById(com.zenlenix.R.id.tv_title);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362708;
      TextView fourthText = rootView.findViewById(2131362708);
      if (fourthText == null) {
        break missingId;
      }

      id = R.id.word_wrap;
      View wordWrapView = rootView.findViewById(R.id.word_wrap);
      if (wordWrapView == null) {
        break missingId;
      }

      // rootContainer is passed for both the root and the rootContainer field, so getRoot() and
      // rootContainer return the same view.
      return new StudyCourseListBinding(rootContainer, inputText, dialogContainer, imageFirst,
          imageSecond, imageThird, imageFourth, contentLayout, listView, secondListView, rightView,
          rootContainer, firstText, emptyText, thirdText, titleText, fourthText, wordWrapView);
    }
    // id holds whichever lookup failed last, for example the word-wrap view's id when it is the
    // only missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
