/*
 * Binds a device list item layout's three text views to final fields. inflate creates the item,
 * attaches it only when asked, and passes it to bind. bind requires all three texts and throws,
 * naming the first one that is absent.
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

import com.melnora.app.R;

public final class MyDeviceItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  private MyDeviceItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView firstText, @NonNull TextView secondText,
      @NonNull TextView thirdText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the item root the parent's layout
    // params. This matters when the item is used as a list row.
    View root = inflater.inflate(R.layout.layout_item_my_device, parent, false);
    // In this branch parent must not be null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyDeviceItemBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view is reported by its resource name.
    int id;
    // The lookups run in field order and stop at the first null, so id then holds the id that the
    // exception reports.
    missingId: {
      id = 2131362578;
      TextView firstText = rootView.findViewById(2131362578);
      if (firstText == null) {
        break missingId;
      }

      id = 2131362631;
      TextView secondText = rootView.findViewById(2131362631);
      if (secondText == null) {
        break missingId;
      }

      id = 2131362684;
      TextView thirdText = rootView.findViewById(2131362684);
      if (thirdText == null) {
        break missingId;
      }

      // Reached only with all three texts present; the root must be a ConstraintLayout or the cast
      // throws.
      return new MyDeviceItemBinding((ConstraintLayout) rootView, firstText, secondText, thirdText);
    }
    // getResourceName turns the stored id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
