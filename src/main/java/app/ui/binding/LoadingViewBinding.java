/*
 * Wraps layout_loading_view, whose root LinearLayout is the only view the binding exposes. bind
 * performs no child lookups, so it never fails with a missing-view error. It fails only on a null
 * root or one that is not a LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

import java.util.Objects;

public final class LoadingViewBinding implements ViewBinding {
   @NonNull
   private final LinearLayout rootView;

   @NonNull
   public final LinearLayout loadingLayout;

   private LoadingViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout loadingLayout) {
      this.rootView = rootView;
      this.loadingLayout = loadingLayout;
   }

   @NonNull
   public static LoadingViewBinding bind(@NonNull View rootView) {
      // A null root throws NullPointerException with the message rootView before the cast is
      // reached.
      Objects.requireNonNull(rootView, "rootView");
      LinearLayout loadingLayout = (LinearLayout) rootView;
      // rootView and loadingLayout are the same object, so getRoot and loadingLayout are
      // interchangeable.
      return new LoadingViewBinding(loadingLayout, loadingLayout);
   }

   @NonNull
   public static LoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static LoadingViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // The view is attached manually afterwards only when asked, and then parent must be
      // non-null.
      View root = inflater.inflate(R.layout.layout_loading_view, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return this.rootView;
   }
}
