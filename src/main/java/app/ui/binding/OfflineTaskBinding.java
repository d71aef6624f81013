/*
 * Binds activity_offline_task, whose ConstraintLayout root holds an image, five TextViews, a
 * divider View, a ProgressBar, a FrameLayout and an OfflineView widget from
 * com.melnora.app.widget. Both inflate overloads end in bind, which performs ten lookups inside a
 * labeled block. The first null result breaks out to a NullPointerException naming that resource,
 * so every view field of a returned binding is set. The lookups mix named R ids and literal
 * integers.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;
import com.melnora.app.widget.OfflineView;

public final class OfflineTaskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView downloadText;

  @NonNull
  public final TextView clearOfflineText;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final View divider;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout offlineFrame;

  @NonNull
  public final OfflineView offlineView;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  /**
   * Five parameters are TextViews, so their order here and in bind's call matches by position
   * alone. A swap compiles and binds the wrong text.
   */
  private OfflineTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView coverImage, @NonNull TextView downloadText,
      @NonNull TextView clearOfflineText, @NonNull TextView infoText, @NonNull View divider,
      @NonNull ProgressBar progressBar, @NonNull FrameLayout offlineFrame,
      @NonNull OfflineView offlineView, @NonNull TextView subtitleText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.downloadText = downloadText;
    this.clearOfflineText = clearOfflineText;
    this.infoText = infoText;
    this.divider = divider;
    this.progressBar = progressBar;
    this.offlineFrame = offlineFrame;
    this.offlineView = offlineView;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflineTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return this layout's root rather than the parent, so bind
    // gets the view it casts. Attaching afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_offline_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflineTaskBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The same literal is used for leftImage in DictationCourseBinding and for imageView in
      // WebBinding.
      id = 2131362135;
      ImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.offLineFrameContainer;
      FrameLayout offlineFrame = rootView.findViewById(id);
      if (offlineFrame == null) {
        break missingId;
      }

      id = R.id.offline_view;
      // OfflineView is the only custom class looked up here. The view under offline_view must be
      // that class or a subclass, or the implicit cast throws ClassCastException.
      OfflineView offlineView = rootView.findViewById(id);
      if (offlineView == null) {
        break missingId;
      }

      id = 2131362333;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_clear_offline;
      TextView clearOfflineText = rootView.findViewById(id);
      if (clearOfflineText == null) {
        break missingId;
      }

      id = 2131362560;
      TextView infoText = rootView.findViewById(id);
      if (infoText == null) {
        break missingId;
      }

      // Field names do not follow the ids: downloadText is read from tv_get_offline, titleText
      // from tv_tit1 and divider from view. Search layouts by id, not by field name.
      id = R.id.tv_get_offline;
      TextView downloadText = rootView.findViewById(id);
      if (downloadText == null) {
        break missingId;
      }

      id = R.id.tv_tit1;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362701;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      // R.id.view is also the divider id in SetWriteDifficultyDialogBinding.
      id = R.id.view;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      return new OfflineTaskBinding((ConstraintLayout) rootView, coverImage, downloadText,
          clearOfflineText, infoText, divider, progressBar, offlineFrame, offlineView,
          subtitleText, titleText);
    }
    // id still holds the id of the failed lookup. If that id has no resource entry,
    // getResourceName throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
