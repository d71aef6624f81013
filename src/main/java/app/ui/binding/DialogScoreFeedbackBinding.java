/*
 * Gives typed references to the score feedback dialog layout: a container view and four text views
 * for confirm, content, feedback and score. inflate builds layout_dialog_score_feedback unattached
 * and passes its root to bind, which looks the five views up in order. bind either constructs the
 * binding or throws a NullPointerException naming the first missing id. Because the imported R is
 * com.zenlenix.R, every app resource here, the layout included, is written with its full package.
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

import com.zenlenix.R;

/**
 * 评分反馈弹窗
 */
public final class DialogScoreFeedbackBinding implements ViewBinding {

  /**
   * The container id comes from com.zenlenix.R. The text view ids below come from
   * com.melnora.app.R.
   */
  @NonNull
  public final View container;

  /**
   * Like container, each text view field is set once and is non-null once bind returns.
   */
  @NonNull
  public final TextView confirmText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView feedbackText;

  @NonNull
  public final TextView scoreText;

  /**
   * Layout root returned by getRoot; bind casts the given view to ConstraintLayout before storing
   * it.
   */
  @NonNull
  private final ConstraintLayout root;

  private DialogScoreFeedbackBinding(@NonNull ConstraintLayout root,
      @NonNull View container, @NonNull TextView confirmText,
      @NonNull TextView contentText, @NonNull TextView feedbackText,
      @NonNull TextView scoreText) {
    this.root = root;
    this.container = container;
    this.confirmText = confirmText;
    this.contentText = contentText;
    this.feedbackText = feedbackText;
    this.scoreText = scoreText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogScoreFeedbackBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress so the code after the labelled block can report which view
    // was missing.
    int id;
    missingId: {
      id = R.id.container;
      View container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.tv_confirm;
      TextView confirmText = rootView.findViewById(id);
      if (confirmText == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.tv_content;
      TextView contentText = rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.tv_feedback;
      TextView feedbackText = rootView.findViewById(id);
      if (feedbackText == null) {
        break missingId;
      }

      id = com.melnora.app.R.id.tv_score;
      TextView scoreText = rootView.findViewById(id);
      if (scoreText == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; a root that is not a ConstraintLayout fails
      // here with ClassCastException.
      return new DialogScoreFeedbackBinding((ConstraintLayout) rootView, container, confirmText,
          contentText, feedbackText, scoreText);
    }
    // Turns the id of the first missing view into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DialogScoreFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and must be added by
    // the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogScoreFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached means bind receives the layout root rather than the parent; with
    // attachToParent true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(com.melnora.app.R.layout.layout_dialog_score_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
