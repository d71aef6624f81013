/*
 * Binds a word-font list item layout's background image, icon image, title text and subtitle text
 * to final fields. inflate builds the item, attaches it only when asked, and calls bind. bind
 * requires all four children in order and throws, naming the first one it cannot find.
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

public final class WordFontItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView fontBackground;

  @NonNull
  public final ImageView fontIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  private WordFontItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView fontBackground, @NonNull ImageView fontIcon,
      @NonNull TextView titleText, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.fontBackground = fontBackground;
    this.fontIcon = fontIcon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WordFontItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WordFontItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The item root takes the parent's layout params but is not attached here, so the attach below
    // happens at most once.
    View root = inflater.inflate(R.layout.layout_item_system_course_group_word_font, parent, false);
    // parent must not be null in this branch, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WordFontItemBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view is reported by its resource name.
    int id;
    // If the background image is missing, the method breaks out here without looking for the icon
    // or the texts, so only the background id is reported.
    missingId: {
      id = R.id.iv_font_bg;
      ImageView fontBackground = rootView.findViewById(R.id.iv_font_bg);
      if (fontBackground == null) {
        break missingId;
      }

      id = 2131362152;
      ImageView fontIcon = rootView.findViewById(2131362152);
      if (fontIcon == null) {
        break missingId;
      }

      id = 2131362601;
      TextView titleText = rootView.findViewById(2131362601);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362720;
      TextView subtitleText = rootView.findViewById(2131362720);
      if (subtitleText == null) {
        break missingId;
      }

      // Built only when all four lookups succeeded; the root must be a ConstraintLayout or this
      // cast throws ClassCastException.
      return new WordFontItemBinding((ConstraintLayout) rootView, fontBackground, fontIcon,
          titleText, subtitleText);
    }
    // getResourceName gives the package:type/entry name for the stored id, which the message
    // appends after its fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
