/*
 * Binds the activity_edit_profile layout to public fields: a ConstraintLayout root holding an
 * ImageView, a LinearLayout, a WheelView and three TextViews. inflate creates the layout detached
 * from any parent and passes it to bind. bind looks up the six children in a fixed order and
 * either returns a fully populated binding or throws naming the first missing ID. No field can be
 * reassigned after construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.contrarywind.view.WheelView;
import com.melnora.app.R;

public final class EditProfileBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final ImageView imageView;

   @NonNull
   public final LinearLayout wheelLayout;

   @NonNull
   public final TextView nextText;

   @NonNull
   public final TextView titleText;

   @NonNull
   public final TextView title2Text;

   @NonNull
   public final WheelView wheelView;

   private EditProfileBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
         @NonNull LinearLayout wheelLayout, @NonNull TextView nextText,
         @NonNull TextView titleText, @NonNull TextView title2Text,
         @NonNull WheelView wheelView) {
      this.rootView = rootView;
      this.imageView = imageView;
      this.wheelLayout = wheelLayout;
      this.nextText = nextText;
      this.titleText = titleText;
      this.title2Text = title2Text;
      this.wheelView = wheelView;
   }

   @NonNull
   public static EditProfileBinding bind(@NonNull View rootView) {
      int id;
      // id is set before each findViewById, so a break leaves it at the view that failed. For
      // example, with imageView present but ll_wheel absent, the error names ll_wheel and the four
      // later views are not searched.
      missingId: {
         id = 2131362135;
         ImageView imageView = rootView.findViewById(2131362135);
         if (imageView == null) {
            break missingId;
         }

         id = R.id.ll_wheel;
         LinearLayout wheelLayout = rootView.findViewById(R.id.ll_wheel);
         if (wheelLayout == null) {
            break missingId;
         }

         // tv_next and tv_title are resolved through com.zenlenix.R rather than the imported app
         // R, so the layout must carry those IDs from that class.
         id = com.zenlenix.R.id.tv_next;
         TextView nextText = rootView.findViewById(com.zenlenix.R.id.tv_next);
         if (nextText == null) {
            break missingId;
         }

         id = com.zenlenix.R.id.tv_title;
         TextView titleText = rootView.findViewById(com.zenlenix.R.id.tv_title);
         if (titleText == null) {
            break missingId;
         }

         id = R.id.tv_title2;
         TextView title2Text = rootView.findViewById(R.id.tv_title2);
         if (title2Text == null) {
            break missingId;
         }

         id = 2131362767;
         WheelView wheelView = rootView.findViewById(2131362767);
         if (wheelView == null) {
            break missingId;
         }

         // The root is cast only once every child has been found. A root that is not a
         // ConstraintLayout throws ClassCastException here.
         return new EditProfileBinding((ConstraintLayout) rootView, imageView, wheelLayout, nextText,
               titleText, title2Text, wheelView);
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @NonNull
   public static EditProfileBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static EditProfileBinding inflate(@NonNull LayoutInflater inflater,
         @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflated with attach set to false, so the parent only supplies layout parameters. The
      // addView below attaches the view when requested, which needs a non-null parent.
      View root = inflater.inflate(R.layout.activity_edit_profile, parent, false);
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
