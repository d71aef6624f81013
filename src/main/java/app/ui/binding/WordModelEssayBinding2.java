/*
 * Binds fragment_word_model_essay, exposing its single RecyclerView alongside the ConstraintLayout
 * root. With only one required child, bind checks it directly instead of using a labeled block.
 * The inflate overloads create the layout and then delegate to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

public final class WordModelEssayBinding2 implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final RecyclerView recyclerView;

   private WordModelEssayBinding2(@NonNull ConstraintLayout rootView,
         @NonNull RecyclerView recyclerView) {
      this.rootView = rootView;
      this.recyclerView = recyclerView;
   }

   @NonNull
   public static WordModelEssayBinding2 bind(@NonNull View rootView) {
      // id is kept in a variable only to feed getResourceName if the RecyclerView is absent, which
      // produces the same missing-view message as the other bindings.
      int id = 2131362343;
      RecyclerView recyclerView = rootView.findViewById(2131362343);
      if (recyclerView == null) {
         String missingId = rootView.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
      return new WordModelEssayBinding2((ConstraintLayout) rootView, recyclerView);
   }

   @NonNull
   public static WordModelEssayBinding2 inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static WordModelEssayBinding2 inflate(@NonNull LayoutInflater inflater,
         @Nullable ViewGroup parent, boolean attachToParent) {
      // With attach set to false, the parent only provides layout parameters. A true
      // attachToParent also requires a non-null parent for addView.
      View root = inflater.inflate(R.layout.fragment_word_model_essay, parent, false);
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
