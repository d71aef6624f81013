/*
 * Collects the child views into final public fields under a ConstraintLayout root; among them are
 * a DoubleCompareView1, two RecyclerViews, eight score TextViews and several images and layouts.
 * inflate produces the layout without attaching it, adds it to the parent if asked, and passes it
 * to bind. bind runs one null-checked lookup per field in declaration order and builds the binding
 * only when every lookup finds its view. The first failure ends the search and throws.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenlenix.R;
import com.melnora.app.widget.DoubleCompareView1;

/**
 * Binding for layout_dialog_single_score_6 with nineteen required child views. The imported R is
 * com.zenlenix.R, so unqualified R.id names refer to baselib resources. App IDs carry the full
 * com.melnora.app.R prefix.
 */
public final class SingleScore6Binding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final ImageView firstImage;

   @NonNull
   public final ImageView secondImage;

   @NonNull
   public final DoubleCompareView1 compareView;

   /**
    * Looked up through the container ID of the imported R. Because it is typed as View, it accepts
    * whatever widget the layout places there.
    */
   @NonNull
   public final View containerView;

   @NonNull
   public final View doubleWrapView;

   @NonNull
   public final ImageView compareImage;

   @NonNull
   public final LinearLayout compareBgLayout;

   @NonNull
   public final RecyclerView firstRecyclerView;

   @NonNull
   public final RecyclerView secondRecyclerView;

   @NonNull
   public final TextView scoreText1;

   @NonNull
   public final TextView scoreText2;

   @NonNull
   public final TextView scoreText3;

   @NonNull
   public final TextView scoreText4;

   @NonNull
   public final TextView scoreText5;

   @NonNull
   public final TextView scoreText6;

   @NonNull
   public final TextView scoreText7;

   @NonNull
   public final TextView scoreText8;

   @NonNull
   public final View analyseView;

   @NonNull
   public final LinearLayout bottomLayout;

   private SingleScore6Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView firstImage,
         @NonNull ImageView secondImage, @NonNull DoubleCompareView1 compareView,
         @NonNull View containerView, @NonNull View doubleWrapView,
         @NonNull ImageView compareImage, @NonNull LinearLayout compareBgLayout,
         @NonNull RecyclerView firstRecyclerView, @NonNull RecyclerView secondRecyclerView,
         @NonNull TextView scoreText1, @NonNull TextView scoreText2,
         @NonNull TextView scoreText3, @NonNull TextView scoreText4,
         @NonNull TextView scoreText5, @NonNull TextView scoreText6,
         @NonNull TextView scoreText7, @NonNull TextView scoreText8,
         @NonNull View analyseView, @NonNull LinearLayout bottomLayout) {
      this.rootView = rootView;
      this.firstImage = firstImage;
      this.secondImage = secondImage;
      this.compareView = compareView;
      this.containerView = containerView;
      this.doubleWrapView = doubleWrapView;
      this.compareImage = compareImage;
      this.compareBgLayout = compareBgLayout;
      this.firstRecyclerView = firstRecyclerView;
      this.secondRecyclerView = secondRecyclerView;
      this.scoreText1 = scoreText1;
      this.scoreText2 = scoreText2;
      this.scoreText3 = scoreText3;
      this.scoreText4 = scoreText4;
      this.scoreText5 = scoreText5;
      this.scoreText6 = scoreText6;
      this.scoreText7 = scoreText7;
      this.scoreText8 = scoreText8;
      this.analyseView = analyseView;
      this.bottomLayout = bottomLayout;
   }

   @NonNull
   public static SingleScore6Binding bind(@NonNull View rootView) {
      int id;
      // Before each search, id is updated to the ID being sought, so a break out of this block
      // carries the failing ID to the error below. With every view present except bottomLayout,
      // eighteen lookups pass and the nineteenth breaks with id set to the ID of bottomLayout.
      missingId: {
         id = 2131361897;
         ImageView firstImage = rootView.findViewById(2131361897);
         if (firstImage == null) {
            break missingId;
         }

         id = 2131361898;
         ImageView secondImage = rootView.findViewById(2131361898);
         if (secondImage == null) {
            break missingId;
         }

         id = 2131361955;
         // findViewById casts its result to the declared type. A view found under this ID that is
         // not a DoubleCompareView1 throws ClassCastException rather than reaching the null check.
         DoubleCompareView1 compareView = rootView.findViewById(2131361955);
         if (compareView == null) {
            break missingId;
         }

         // R here is com.zenlenix.R, not the app's R class.
         id = R.id.container;
         View containerView = rootView.findViewById(R.id.container);
         if (containerView == null) {
            break missingId;
         }

         id = com.melnora.app.R.id.double_wrap;
         // doubleWrapView, like containerView and analyseView, is typed as plain View, so any
         // widget type with this ID passes. Only its absence causes a break.
         View doubleWrapView = rootView.findViewById(com.melnora.app.R.id.double_wrap);
         if (doubleWrapView == null) {
            break missingId;
         }

         id = 2131362142;
         ImageView compareImage = rootView.findViewById(2131362142);
         if (compareImage == null) {
            break missingId;
         }

         id = com.melnora.app.R.id.ll_compare_bg;
         LinearLayout compareBgLayout = rootView.findViewById(com.melnora.app.R.id.ll_compare_bg);
         if (compareBgLayout == null) {
            break missingId;
         }

         id = 2131362346;
         // The two RecyclerViews are only located here; this class sets no adapter or layout
         // manager on either of them.
         RecyclerView firstRecyclerView = rootView.findViewById(2131362346);
         if (firstRecyclerView == null) {
            break missingId;
         }

         id = 2131362351;
         RecyclerView secondRecyclerView = rootView.findViewById(2131362351);
         if (secondRecyclerView == null) {
            break missingId;
         }

         id = 2131362598;
         // Each of the eight score texts is required on its own. The first missing one stops the
         // lookup and is reported by its resource name, whether or not the later texts exist.
         TextView scoreText1 = rootView.findViewById(2131362598);
         if (scoreText1 == null) {
            break missingId;
         }

         id = 2131362664;
         TextView scoreText2 = rootView.findViewById(2131362664);
         if (scoreText2 == null) {
            break missingId;
         }

         id = 2131362665;
         TextView scoreText3 = rootView.findViewById(2131362665);
         if (scoreText3 == null) {
            break missingId;
         }

         id = 2131362667;
         TextView scoreText4 = rootView.findViewById(2131362667);
         if (scoreText4 == null) {
            break missingId;
         }

         id = 2131362668;
         TextView scoreText5 = rootView.findViewById(2131362668);
         if (scoreText5 == null) {
            break missingId;
         }

         id = 2131362669;
         TextView scoreText6 = rootView.findViewById(2131362669);
         if (scoreText6 == null) {
            break missingId;
         }

         id = 2131362671;
         TextView scoreText7 = rootView.findViewById(2131362671);
         if (scoreText7 == null) {
            break missingId;
         }

         id = 2131362672;
         TextView scoreText8 = rootView.findViewById(2131362672);
         if (scoreText8 == null) {
            break missingId;
         }

         id = com.melnora.app.R.id.view_analyse;
         View analyseView = rootView.findViewById(com.melnora.app.R.id.view_analyse);
         if (analyseView == null) {
            break missingId;
         }

         id = 2131362752;
         LinearLayout bottomLayout = rootView.findViewById(2131362752);
         if (bottomLayout == null) {
            break missingId;
         }

         // A binding is constructed only on this path, so every field of a returned binding is
         // non-null. The root is cast to ConstraintLayout only after all nineteen lookups succeed.
         return new SingleScore6Binding((ConstraintLayout) rootView, firstImage, secondImage,
               compareView, containerView, doubleWrapView, compareImage, compareBgLayout,
               firstRecyclerView, secondRecyclerView, scoreText1, scoreText2, scoreText3, scoreText4,
               scoreText5, scoreText6, scoreText7, scoreText8, analyseView, bottomLayout);
      }

      // getResourceName converts the numeric ID into its package:type/entry name for the message.
      // The exception thrown is a NullPointerException, as in the other bindings.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @NonNull
   public static SingleScore6Binding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static SingleScore6Binding inflate(@NonNull LayoutInflater inflater,
         @Nullable ViewGroup parent, boolean attachToParent) {
      // Passing parent with attach set to false lets the inflater build layout parameters from it
      // without adding the view.
      View root = inflater.inflate(com.melnora.app.R.layout.layout_dialog_single_score_6, parent, false);
      // When attachToParent is true, parent must be non-null, since addView is called on it
      // directly.
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      // Returns the same ConstraintLayout object that bind received.
      return this.rootView;
   }
}
