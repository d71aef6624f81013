/*
 * Holds typed references into layout_item_group_member: a NiceImageView and two TextViews under a
 * LinearLayoutCompat root. bind searches for the three children in order and throws on the first
 * one missing. inflate creates the layout unattached, attaches it to the parent afterwards only on
 * request, and delegates to bind.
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

import com.shehuan.niv.NiceImageView;
import com.melnora.app.R;

public final class GroupMemberBinding implements ViewBinding {
   @NonNull
   private final LinearLayoutCompat rootView;

   @NonNull
   public final NiceImageView avatarImage;

   @NonNull
   public final TextView nameText;

   @NonNull
   public final TextView descText;

   private GroupMemberBinding(@NonNull LinearLayoutCompat rootView,
         @NonNull NiceImageView avatarImage, @NonNull TextView nameText,
         @NonNull TextView descText) {
      this.rootView = rootView;
      this.avatarImage = avatarImage;
      this.nameText = nameText;
      this.descText = descText;
   }

   @NonNull
   public static GroupMemberBinding bind(@NonNull View rootView) {
      int id;
      // A break leaves this labeled block when a lookup returns null, with id still holding that
      // view's ID. For example, if nameText is missing, descText is never searched and the message
      // names the nameText resource.
      missingId: {
         id = 2131362128;
         NiceImageView avatarImage = rootView.findViewById(2131362128);
         if (avatarImage == null) {
            break missingId;
         }

         id = 2131362520;
         TextView nameText = rootView.findViewById(2131362520);
         if (nameText == null) {
            break missingId;
         }

         id = 2131362524;
         TextView descText = rootView.findViewById(2131362524);
         if (descText == null) {
            break missingId;
         }

         // The cast runs after the lookups, so a root of another type surfaces as
         // ClassCastException rather than as a missing-view error.
         return new GroupMemberBinding((LinearLayoutCompat) rootView, avatarImage, nameText, descText);
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @NonNull
   public static GroupMemberBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static GroupMemberBinding inflate(@NonNull LayoutInflater inflater,
         @Nullable ViewGroup parent, boolean attachToParent) {
      // parent may be null here, because only addView dereferences it, and only when
      // attachToParent is true.
      View root = inflater.inflate(R.layout.layout_item_group_member, parent, false);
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
