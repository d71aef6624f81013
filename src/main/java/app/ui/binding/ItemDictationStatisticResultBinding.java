/*
 * Inflates or wraps the layout_item_dictation_statistic_result layout and binds two TextViews, a
 * VoiceView and a RecyclerView found by raw integer ids. Both inflate overloads end in bind, which
 * looks the views up in field order, builds the binding only when all four are found, and
 * otherwise throws, naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;
import com.melnora.app.view.VoiceView;

public final class ItemDictationStatisticResultBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textFirst;

  @NonNull
  public final TextView textSecond;

  @NonNull
  public final VoiceView voiceView;

  @NonNull
  public final RecyclerView recyclerView;

  private ItemDictationStatisticResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textFirst, @NonNull TextView textSecond,
      @NonNull VoiceView voiceView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.textFirst = textFirst;
    this.textSecond = textSecond;
    this.voiceView = voiceView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDictationStatisticResultBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDictationStatisticResultBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets the parent supply layout parameters; attaching is
    // done explicitly below and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_item_dictation_statistic_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDictationStatisticResultBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // All four ids here are raw integer literals, so each lookup succeeds only while the layout
      // gives its view the same numeric id.
      id = 2131362538;
      TextView textFirst = rootView.findViewById(2131362538);
      if (textFirst == null) {
        break missingId;
      }

      id = 2131362581;
      TextView textSecond = rootView.findViewById(2131362581);
      if (textSecond == null) {
        break missingId;
      }

      id = 2131362759;
      VoiceView voiceView = rootView.findViewById(2131362759);
      if (voiceView == null) {
        break missingId;
      }

      id = 2131362770;
      RecyclerView recyclerView = rootView.findViewById(2131362770);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ItemDictationStatisticResultBinding((ConstraintLayout) rootView, textFirst,
          textSecond, voiceView, recyclerView);
    }
    // The id held at the break is turned into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
