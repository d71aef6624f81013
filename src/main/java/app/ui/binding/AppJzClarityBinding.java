/*
 * Gives typed access to the views of app_jz_layout_clarity: a ConstraintLayout, four TextViews and
 * the FrameLayout root. inflate builds the layout unattached and hands it to bind. bind looks up
 * each child in a fixed order and returns a binding only when all of them are present; otherwise
 * it throws with the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

public final class AppJzClarityBinding implements ViewBinding {
   @NonNull
   private final FrameLayout rootView;

   @NonNull
   public final ConstraintLayout dlnaSearchLayout;

   @NonNull
   public final FrameLayout containerLayout;

   @NonNull
   public final TextView firstText;

   @NonNull
   public final TextView secondText;

   @NonNull
   public final TextView thirdText;

   @NonNull
   public final TextView topTitleText;

   private AppJzClarityBinding(@NonNull FrameLayout rootView,
         @NonNull ConstraintLayout dlnaSearchLayout, @NonNull FrameLayout containerLayout,
         @NonNull TextView firstText, @NonNull TextView secondText,
         @NonNull TextView thirdText, @NonNull TextView topTitleText) {
      this.rootView = rootView;
      this.dlnaSearchLayout = dlnaSearchLayout;
      this.containerLayout = containerLayout;
      this.firstText = firstText;
      this.secondText = secondText;
      this.thirdText = thirdText;
      this.topTitleText = topTitleText;
   }

   @NonNull
   public static AppJzClarityBinding bind(@NonNull View rootView) {
      int id;
      // Each lookup stores its ID in id before searching, so a break out of this labeled block
      // leaves id naming the first view found missing. No lookup after that one is attempted.
      missingId: {
         id = R.id.cl_dlna_search;
         ConstraintLayout dlnaSearchLayout = rootView.findViewById(R.id.cl_dlna_search);
         if (dlnaSearchLayout == null) {
            break missingId;
         }

         // The root itself serves as containerLayout instead of being a child lookup, so getRoot
         // and containerLayout return the same object. A root that is not a FrameLayout throws
         // ClassCastException here, before the remaining children are checked.
         FrameLayout containerLayout = (FrameLayout) rootView;

         id = 2131362550;
         TextView firstText = rootView.findViewById(2131362550);
         if (firstText == null) {
            break missingId;
         }

         id = 2131362551;
         TextView secondText = rootView.findViewById(2131362551);
         if (secondText == null) {
            break missingId;
         }

         id = 2131362552;
         TextView thirdText = rootView.findViewById(2131362552);
         if (thirdText == null) {
            break missingId;
         }

         id = R.id.tv_top_title;
         TextView topTitleText = rootView.findViewById(R.id.tv_top_title);
         if (topTitleText == null) {
            break missingId;
         }

         return new AppJzClarityBinding((FrameLayout) rootView, dlnaSearchLayout, containerLayout,
               firstText, secondText, thirdText, topTitleText);
      }

      // Reached only after a break. For example, if tv_top_title is absent, id still holds
      // R.id.tv_top_title and the message ends with the name getResourceName gives it, in the form
      // package:id/tv_top_title.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @NonNull
   public static AppJzClarityBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static AppJzClarityBinding inflate(@NonNull LayoutInflater inflater,
         @Nullable ViewGroup parent, boolean attachToParent) {
      // Passing parent with attach set to false lets the inflater take layout parameters from it
      // without adding the view. The addView below attaches the view when asked, and then parent
      // must be non-null.
      View root = inflater.inflate(R.layout.app_jz_layout_clarity, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @Override
   @NonNull
   public FrameLayout getRoot() {
      return this.rootView;
   }
}
