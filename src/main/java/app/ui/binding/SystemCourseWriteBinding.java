/*
 * Binds the activity_system_course_write layout, whose ConstraintLayout root holds the app's
 * BatteryView3 and SystemWriteView along with containers, images and text. bind looks up twelve
 * views in a fixed order, from batteryView to writeView, and stops at the first one not found,
 * throwing with its resource name. Two of the IDs come from com.zenlenix.R and two are literal
 * numbers, but all go through the same findViewById call on the root. Both inflate overloads end
 * in bind, and the constructor only stores what bind found.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;
import com.melnora.app.view.BatteryView3;
import com.melnora.app.widget.SystemWriteView;

public final class SystemCourseWriteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final BatteryView3 batteryView;

  @NonNull
  public final ConstraintLayout clOperateArea;

  @NonNull
  public final ConstraintLayout clWrite;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ImageView ivExtra;

  @NonNull
  public final ImageView ivModel;

  /**
   * This field is typed as LinearLayoutCompat, matching the cast in bind, so code that uses it
   * gets the LinearLayoutCompat API, not the ImageView one.
   */
  @NonNull
  public final LinearLayoutCompat ivSubmit;

  @NonNull
  public final TextView tvModel;

  @NonNull
  public final TextView tvExtra;

  @NonNull
  public final TextView tvTitle;

  /**
   * wrap is looked up by ID from the root, and findViewById also matches the root itself if the
   * root carries that ID.
   */
  @NonNull
  public final ConstraintLayout wrap;

  @NonNull
  public final SystemWriteView writeView;

  private SystemCourseWriteBinding(@NonNull ConstraintLayout root,
      @NonNull BatteryView3 batteryView, @NonNull ConstraintLayout clOperateArea,
      @NonNull ConstraintLayout clWrite, @NonNull FrameLayout frameContainer,
      @NonNull ImageView ivExtra, @NonNull ImageView ivModel,
      @NonNull LinearLayoutCompat ivSubmit, @NonNull TextView tvModel,
      @NonNull TextView tvExtra, @NonNull TextView tvTitle,
      @NonNull ConstraintLayout wrap, @NonNull SystemWriteView writeView) {
    this.root = root;
    this.batteryView = batteryView;
    this.clOperateArea = clOperateArea;
    this.clWrite = clWrite;
    this.frameContainer = frameContainer;
    this.ivExtra = ivExtra;
    this.ivModel = ivModel;
    this.ivSubmit = ivSubmit;
    this.tvModel = tvModel;
    this.tvExtra = tvExtra;
    this.tvTitle = tvTitle;
    this.wrap = wrap;
    this.writeView = writeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SystemCourseWriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SystemCourseWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached, so it is added to parent only in the attachToParent
    // branch, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_system_course_write, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SystemCourseWriteBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.batteryView;
      // Each cast in this block assumes the view with that ID has the matching class. A view of
      // another type causes a ClassCastException here instead of the missing-view error.
      BatteryView3 batteryView = (BatteryView3) rootView.findViewById(id);
      if (batteryView == null) {
        break missingId;
      }

      id = R.id.cl_operate_area;
      ConstraintLayout clOperateArea = (ConstraintLayout) rootView.findViewById(id);
      if (clOperateArea == null) {
        break missingId;
      }

      id = R.id.cl_write;
      ConstraintLayout clWrite = (ConstraintLayout) rootView.findViewById(id);
      if (clWrite == null) {
        break missingId;
      }

      id = R.id.frameContainer;
      FrameLayout frameContainer = (FrameLayout) rootView.findViewById(id);
      if (frameContainer == null) {
        break missingId;
      }

      // CommonWordDetailBinding uses this same literal ID for ivFirst, while here the view found
      // with it is stored as ivExtra.
      id = 2131362135;
      ImageView ivExtra = (ImageView) rootView.findViewById(id);
      if (ivExtra == null) {
        break missingId;
      }

      id = R.id.iv_model;
      ImageView ivModel = (ImageView) rootView.findViewById(id);
      if (ivModel == null) {
        break missingId;
      }

      id = R.id.iv_submit;
      LinearLayoutCompat ivSubmit = (LinearLayoutCompat) rootView.findViewById(id);
      if (ivSubmit == null) {
        break missingId;
      }

      id = R.id.tvModel;
      TextView tvModel = (TextView) rootView.findViewById(id);
      if (tvModel == null) {
        break missingId;
      }

      // OfflineSyncDialogBinding uses this same literal ID for tvThird, while here the view found
      // with it is stored as tvExtra.
      id = 2131362696;
      TextView tvExtra = (TextView) rootView.findViewById(id);
      if (tvExtra == null) {
        break missingId;
      }

      // tv_title and wrap come from com.zenlenix.R. They only need to be somewhere under rootView,
      // at any depth.
      id = com.zenlenix.R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = com.zenlenix.R.id.wrap;
      ConstraintLayout wrap = (ConstraintLayout) rootView.findViewById(id);
      if (wrap == null) {
        break missingId;
      }

      id = R.id.writeView;
      // This is the last lookup, so reaching the return below means all twelve views were found.
      SystemWriteView writeView = (SystemWriteView) rootView.findViewById(id);
      if (writeView == null) {
        break missingId;
      }

      return new SystemCourseWriteBinding((ConstraintLayout) rootView, batteryView, clOperateArea,
          clWrite, frameContainer, ivExtra, ivModel, ivSubmit, tvModel, tvExtra, tvTitle, wrap,
          writeView);
    }
    // For example, if batteryView and clOperateArea are found but the cl_write lookup returns
    // null, id holds R.id.cl_write and the message names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
