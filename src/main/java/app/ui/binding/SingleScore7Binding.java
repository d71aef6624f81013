/*
 * Exposes the two TextViews of a single score item under a LinearLayoutCompat root. inflate
 * creates the item detached, attaches it only on request and calls bind. bind finds valueText
 * first and titleText second, and throws on whichever is found absent first.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.zenlenix.R;

/**
 * Binding for layout_item_single_score_7 with a value text and a title text. R here is
 * com.zenlenix.R, so tv_title comes from baselib while the layout comes from the app.
 */
public final class SingleScore7Binding implements ViewBinding {
   @NonNull
   private final LinearLayoutCompat rootView;

   @NonNull
   public final TextView valueText;

   @NonNull
   public final TextView titleText;

   private SingleScore7Binding(@NonNull LinearLayoutCompat rootView,
         @NonNull TextView valueText, @NonNull TextView titleText) {
      this.rootView = rootView;
      this.valueText = valueText;
      this.titleText = titleText;
   }

   @NonNull
   public static SingleScore7Binding bind(@NonNull View rootView) {
      int id;
      // If valueText is missing, the break leaves id at its ID and titleText is never searched. If
      // only titleText is missing, the message names tv_title.
      missingId: {
         id = 2131362560;
         TextView valueText = rootView.findViewById(2131362560);
         if (valueText == null) {
            break missingId;
         }

         id = R.id.tv_title;
         TextView titleText = rootView.findViewById(R.id.tv_title);
         if (titleText == null) {
            break missingId;
         }

         // Reached only after both lookups succeed. A root that is not a LinearLayoutCompat throws
         // ClassCastException at this cast.
         return new SingleScore7Binding((LinearLayoutCompat) rootView, valueText, titleText);
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @NonNull
   public static SingleScore7Binding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static SingleScore7Binding inflate(@NonNull LayoutInflater inflater,
         @Nullable ViewGroup parent, boolean attachToParent) {
      // parent is null when called from the single-argument overload, and it is dereferenced only
      // when attachToParent is true.
      View root = inflater.inflate(com.melnora.app.R.layout.layout_item_single_score_7, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @Override
   @NonNull
   public LinearLayoutCompat getRoot() {
      return this.rootView;
   }
}
