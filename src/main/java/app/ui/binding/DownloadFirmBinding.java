/*
 * Binds the firmware download layout's progress bar, status text and title text to final fields.
 * inflate creates the layout, attaches it only on request, and hands the root to bind. bind checks
 * the three children in order and builds the binding only when every one of them is present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

public final class DownloadFirmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView titleText;

  private DownloadFirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull TextView statusText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.statusText = statusText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadFirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadFirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is built with the parent's layout params but is not attached yet, so the attach
    // below happens at most once.
    View root = inflater.inflate(R.layout.layout_download_firm, parent, false);
    // Requires a non-null parent in this branch, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadFirmBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view is reported by its resource name.
    int id;
    // The progress bar is checked first; if it is missing, the status and title lookups never run.
    missingId: {
      id = R.id.pb_bar;
      ProgressBar progressBar = rootView.findViewById(R.id.pb_bar);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131362696;
      TextView statusText = rootView.findViewById(2131362696);
      if (statusText == null) {
        break missingId;
      }

      // This title id belongs to a different R class from the other lookups in this method. It is
      // still resolved through the same root and reported the same way when it is absent.
      id = com.zenlenix.R.id.tv_title;
      TextView titleText = rootView.findViewById(com.zenlenix.R.id.tv_title);
      if (titleText == null) {
        break missingId;
      }

      // The constructor runs only after all three views were found; a root that is not a
      // ConstraintLayout makes the cast throw.
      return new DownloadFirmBinding((ConstraintLayout) rootView, progressBar, statusText,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
