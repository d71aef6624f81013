/*
 * Gives typed access to the ten required children of activity_pre_primary_write under a
 * ConstraintLayout root; among them are a BatteryView3, a CustomWriteView, a ScrollView and
 * several layouts and texts. The inflate overloads build the layout detached, attach it on request
 * and pass it to bind. bind checks the children one by one in declaration order and returns a
 * binding only if all ten exist. Otherwise it throws with the resource name of the first absent
 * one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;
import com.melnora.app.preprimary.CustomWriteView;
import com.melnora.app.view.BatteryView3;

public final class PrePrimaryWriteBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final BatteryView3 batteryView;

   @NonNull
   public final FrameLayout frameContainer;

   @NonNull
   public final ImageView imageView;

   @NonNull
   public final LinearLayoutCompat submitLayout;

   @NonNull
   public final LinearLayoutCompat bookInfoLayout;

   @NonNull
   public final ScrollView scrollView;

   @NonNull
   public final TextView bookInfoText;

   @NonNull
   public final TextView titleText;

   @NonNull
   public final View wrapView;

   @NonNull
   public final CustomWriteView writeView;

   private PrePrimaryWriteBinding(@NonNull ConstraintLayout rootView,
         @NonNull BatteryView3 batteryView, @NonNull FrameLayout frameContainer,
         @NonNull ImageView imageView, @NonNull LinearLayoutCompat submitLayout,
         @NonNull LinearLayoutCompat bookInfoLayout, @NonNull ScrollView scrollView,
         @NonNull TextView bookInfoText, @NonNull TextView titleText,
         @NonNull View wrapView, @NonNull CustomWriteView writeView) {
      this.rootView = rootView;
      this.batteryView = batteryView;
      this.frameContainer = frameContainer;
      this.imageView = imageView;
      this.submitLayout = submitLayout;
      this.bookInfoLayout = bookInfoLayout;
      this.scrollView = scrollView;
      this.bookInfoText = bookInfoText;
      this.titleText = titleText;
      this.wrapView = wrapView;
      this.writeView = writeView;
   }

   @NonNull
   public static PrePrimaryWriteBinding bind(@NonNull View rootView) {
      int id;
      // id always holds the ID of the lookup in progress, so after a break it identifies the
      // missing view. For instance, a layout lacking writeView passes the nine earlier checks and
      // fails with the resource name of writeView.
      missingId: {
         id = R.id.batteryView;
         BatteryView3 batteryView = rootView.findViewById(R.id.batteryView);
         if (batteryView == null) {
            break missingId;
         }

         id = R.id.frameContainer;
         FrameLayout frameContainer = rootView.findViewById(R.id.frameContainer);
         if (frameContainer == null) {
            break missingId;
         }

         id = 2131362135;
         ImageView imageView = rootView.findViewById(2131362135);
         if (imageView == null) {
            break missingId;
         }

         id = R.id.iv_submit;
         // findViewById casts to the declared type, so the element with iv_submit must be a
         // LinearLayoutCompat. A different widget type raises ClassCastException instead of the
         // missing-view error.
         LinearLayoutCompat submitLayout = rootView.findViewById(R.id.iv_submit);
         if (submitLayout == null) {
            break missingId;
         }

         id = R.id.ll_book_info;
         LinearLayoutCompat bookInfoLayout = rootView.findViewById(R.id.ll_book_info);
         if (bookInfoLayout == null) {
            break missingId;
         }

         // scrollView, tv_title and wrap come from com.zenlenix.R while the other IDs use the
         // imported app R, so the layout must carry IDs from both classes.
         id = com.zenlenix.R.id.scrollView;
         ScrollView scrollView = rootView.findViewById(com.zenlenix.R.id.scrollView);
         if (scrollView == null) {
            break missingId;
         }

         id = R.id.tv_book_info;
         TextView bookInfoText = rootView.findViewById(R.id.tv_book_info);
         if (bookInfoText == null) {
            break missingId;
         }

         id = com.zenlenix.R.id.tv_title;
         TextView titleText = rootView.findViewById(com.zenlenix.R.id.tv_title);
         if (titleText == null) {
            break missingId;
         }

         id = com.zenlenix.R.id.wrap;
         // wrapView is typed as plain View, so any widget with this ID satisfies the lookup.
         View wrapView = rootView.findViewById(com.zenlenix.R.id.wrap);
         if (wrapView == null) {
            break missingId;
         }

         id = R.id.writeView;
         CustomWriteView writeView = rootView.findViewById(R.id.writeView);
         if (writeView == null) {
            break missingId;
         }

         // The root is cast to ConstraintLayout only here, after every child lookup has succeeded.
         return new PrePrimaryWriteBinding((ConstraintLayout) rootView, batteryView, frameContainer,
               imageView, submitLayout, bookInfoLayout, scrollView, bookInfoText, titleText, wrapView,
               writeView);
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @NonNull
   public static PrePrimaryWriteBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static PrePrimaryWriteBinding inflate(@NonNull LayoutInflater inflater,
         @Nullable ViewGroup parent, boolean attachToParent) {
      // At this point parent only supplies layout parameters. The addView below does the attaching
      // and needs parent to be non-null when attachToParent is true.
      View root = inflater.inflate(R.layout.activity_pre_primary_write, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
