/*
 * Gives typed, final references to the views of the activity_dictation layout so callers can reach
 * them without repeated lookups. A binding comes either from inflate, which builds the layout
 * unattached and passes its root to bind, or from bind on a root that already exists. bind finds
 * sixteen required child views by id in a fixed order. It stops at the first absent view and
 * throws a NullPointerException naming that id; otherwise it hands the root, cast to
 * ConstraintLayout, and every view to the private constructor, which stores them once.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenlenix.widgets.HorizontalDotNavigation;
import com.melnora.app.R;
import com.melnora.app.view.BatteryView3;
import com.melnora.app.view.VoiceView;
import com.melnora.app.widget.DictationView;

/**
 * 听写
 */
public final class ActivityDictationBinding implements ViewBinding {

  /**
   * Every public field is set exactly once by the constructor and is non-null afterwards, because
   * bind throws before construction if any lookup returns null.
   */
  @NonNull
  public final BatteryView3 batteryView;

  @NonNull
  public final FrameLayout dictationFrameContainer;

  @NonNull
  public final DictationView dictationView;

  @NonNull
  public final HorizontalDotNavigation dotNavigation;

  @NonNull
  public final ImageView eyeImage;

  @NonNull
  public final TextView eyeText;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final LinearLayout leftContainer;

  @NonNull
  public final View leftView;

  @NonNull
  public final TextView nextText;

  @NonNull
  public final LinearLayout rightContainer;

  @NonNull
  public final View rightView;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View wrapView;

  @NonNull
  public final VoiceView voiceView;

  /**
   * Root of the inflated layout, returned by getRoot; bind casts the incoming view to
   * ConstraintLayout, so a root of any other type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout root;

  /**
   * Parameter order differs both from field order and from the order bind looks views up in. The
   * call in bind passes arguments by position, and many share a type (View, TextView, ImageView,
   * LinearLayout), so swapping two would still compile but store the wrong view.
   */
  private ActivityDictationBinding(@NonNull ConstraintLayout root,
      @NonNull BatteryView3 batteryView,
      @NonNull FrameLayout dictationFrameContainer,
      @NonNull DictationView dictationView,
      @NonNull HorizontalDotNavigation dotNavigation,
      @NonNull ImageView eyeImage, @NonNull TextView eyeText,
      @NonNull ImageView backImage, @NonNull LinearLayout leftContainer,
      @NonNull View leftView, @NonNull TextView nextText,
      @NonNull LinearLayout rightContainer, @NonNull View rightView,
      @NonNull TextView subtitleText, @NonNull TextView titleText,
      @NonNull View wrapView, @NonNull VoiceView voiceView) {
    this.root = root;
    this.batteryView = batteryView;
    this.dictationFrameContainer = dictationFrameContainer;
    this.dictationView = dictationView;
    this.dotNavigation = dotNavigation;
    this.eyeImage = eyeImage;
    this.eyeText = eyeText;
    this.backImage = backImage;
    this.leftContainer = leftContainer;
    this.leftView = leftView;
    this.nextText = nextText;
    this.rightContainer = rightContainer;
    this.rightView = rightView;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.wrapView = wrapView;
    this.voiceView = voiceView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityDictationBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so after a break out of the labelled block
    // the code below can name exactly the view that was missing.
    int id;
    // Lookups run in this order and the first null one leaves the block, so when several views are
    // absent only the earliest in this sequence is reported.
    missingId: {
      id = R.id.batteryView;
      BatteryView3 batteryView = rootView.findViewById(id);
      if (batteryView == null) {
        break missingId;
      }

      id = R.id.dictationFrameContainer;
      FrameLayout dictationFrameContainer = rootView.findViewById(id);
      if (dictationFrameContainer == null) {
        break missingId;
      }

      id = R.id.dictationView;
      DictationView dictationView = rootView.findViewById(id);
      if (dictationView == null) {
        break missingId;
      }

      id = R.id.dotNavigation;
      HorizontalDotNavigation dotNavigation = rootView.findViewById(id);
      if (dotNavigation == null) {
        break missingId;
      }

      id = R.id.backImage;
      ImageView backImage = rootView.findViewById(id);
      if (backImage == null) {
        break missingId;
      }

      // Several fields are found under ids that differ from their names, for example eyeImage by
      // iv_eye, eyeText by tv_eye and leftView by view_left; search the layout by the id, not the
      // field name.
      id = R.id.iv_eye;
      ImageView eyeImage = rootView.findViewById(id);
      if (eyeImage == null) {
        break missingId;
      }

      id = R.id.leftContainer;
      LinearLayout leftContainer = rootView.findViewById(id);
      if (leftContainer == null) {
        break missingId;
      }

      id = R.id.voiceView;
      VoiceView voiceView = rootView.findViewById(id);
      if (voiceView == null) {
        break missingId;
      }

      id = R.id.rightContainer;
      LinearLayout rightContainer = rootView.findViewById(id);
      if (rightContainer == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_eye;
      TextView eyeText = rootView.findViewById(id);
      if (eyeText == null) {
        break missingId;
      }

      // This id comes from com.zenlenix.R. Every other id in this bind comes from
      // com.melnora.app.R.
      id = com.zenlenix.R.id.tv_next;
      TextView nextText = rootView.findViewById(id);
      if (nextText == null) {
        break missingId;
      }

      id = R.id.view_left;
      View leftView = rootView.findViewById(id);
      if (leftView == null) {
        break missingId;
      }

      id = R.id.view_right;
      View rightView = rootView.findViewById(id);
      if (rightView == null) {
        break missingId;
      }

      id = R.id.wrapView;
      View wrapView = rootView.findViewById(id);
      if (wrapView == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeed; the cast comes after them, so a missing
      // view is reported before a wrong root type would be.
      return new ActivityDictationBinding((ConstraintLayout) rootView, batteryView,
          dictationFrameContainer, dictationView, dotNavigation, eyeImage, eyeText, backImage,
          leftContainer, leftView, nextText, rightContainer, rightView, subtitleText, titleText,
          wrapView, voiceView);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the layout entry rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActivityDictationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container, and the caller must add the
    // returned root to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDictationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, because inflating with attachment returns the parent instead of
    // the new root, and bind needs the layout root. When attachToParent is true, parent must be
    // non-null, since addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_dictation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
