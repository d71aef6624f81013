/*
 * Gives typed access to the views of the activity_firm_upgrade layout: a title, a cover image, a
 * frame container and six included sections, each wrapped in its own section binding. Callers
 * either inflate the layout through one of the inflate overloads or bind a tree that is already
 * inflated, and both paths end in bind. bind looks up every required view once and then builds the
 * object. The fields are final and set only by the private constructor, so they keep the
 * references found at bind time. Any missing id stops construction with a NullPointerException
 * that names that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

public final class FirmUpgradeBinding implements ViewBinding {
  /**
   * Private and reached through getRoot; it is the same view passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView coverImage;

  /**
   * The six section fields hold nested bindings rather than raw views; each was built by calling
   * that section's own bind on the included view found by its id.
   */
  @NonNull
  public final DownloadFirmBinding firstSection;

  @NonNull
  public final UpgradeFailedBinding fifthSection;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final IsLatestVersionBinding fourthSection;

  @NonNull
  public final LayoutHasNewVersionBinding secondSection;

  @NonNull
  public final UpgradeSuccBinding sixthSection;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final InstallFirmBinding thirdSection;

  private FirmUpgradeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameContainer, @NonNull ImageView coverImage,
      @NonNull DownloadFirmBinding firstSection,
      @NonNull LayoutHasNewVersionBinding secondSection,
      @NonNull InstallFirmBinding thirdSection,
      @NonNull IsLatestVersionBinding fourthSection,
      @NonNull UpgradeFailedBinding fifthSection,
      @NonNull UpgradeSuccBinding sixthSection, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.frameContainer = frameContainer;
    this.coverImage = coverImage;
    this.firstSection = firstSection;
    this.secondSection = secondSection;
    this.thirdSection = thirdSection;
    this.fourthSection = fourthSection;
    this.fifthSection = fifthSection;
    this.sixthSection = sixthSection;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirmUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirmUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root, which bind
    // expects, instead of the parent. A non-null parent only supplies the root's layout params,
    // and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_firm_upgrade, parent, false);
    // Passing true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirmUpgradeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The first null lookup breaks out of this block and skips the constructor. Lookups run in a
    // fixed order, so if both cover_image and the title id are absent, only cover_image is
    // reported.
    missingId: {
      id = R.id.frameContainer;
      FrameLayout frameContainer = rootView.findViewById(id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.cover_image;
      ImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.includeDownlaod;
      View includeDownlaod = rootView.findViewById(id);
      if (includeDownlaod == null) {
        break missingId;
      }
      DownloadFirmBinding firstSection = DownloadFirmBinding.bind(includeDownlaod);

      id = R.id.includeNortify;
      View includeNortify = rootView.findViewById(id);
      if (includeNortify == null) {
        break missingId;
      }
      LayoutHasNewVersionBinding secondSection = LayoutHasNewVersionBinding.bind(includeNortify);

      id = R.id.includeOffline;
      View includeOffline = rootView.findViewById(id);
      if (includeOffline == null) {
        break missingId;
      }
      InstallFirmBinding thirdSection = InstallFirmBinding.bind(includeOffline);

      id = R.id.includeOld;
      View includeOld = rootView.findViewById(id);
      if (includeOld == null) {
        break missingId;
      }
      IsLatestVersionBinding fourthSection = IsLatestVersionBinding.bind(includeOld);

      id = R.id.includeReject;
      View includeReject = rootView.findViewById(id);
      if (includeReject == null) {
        break missingId;
      }
      UpgradeFailedBinding fifthSection = UpgradeFailedBinding.bind(includeReject);

      id = R.id.includeSuccess;
      View includeSuccess = rootView.findViewById(id);
      if (includeSuccess == null) {
        break missingId;
      }
      UpgradeSuccBinding sixthSection = UpgradeSuccBinding.bind(includeSuccess);

      // titleText uses an id declared in com.zenlenix's resources, not this app's.
      id = com.zenlenix.R.id.tv_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's root is not a ConstraintLayout, even
      // when every id was found.
      return new FirmUpgradeBinding((ConstraintLayout) rootView, frameContainer, coverImage,
          firstSection, secondSection, thirdSection, fourthSection, fifthSection, sixthSection,
          titleText);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
