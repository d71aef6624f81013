/*
 * Binds layout_item_idiom_home_card, whose one required child is an IdiomView under a
 * ConstraintLayout root. Unlike the multi-view bindings, bind checks that single id directly,
 * without a running id variable or labeled block. It throws a NullPointerException with the id's
 * resource name when the IdiomView is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;
import com.melnora.app.idom.IdiomView;

public final class IdiomHomeCardBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final IdiomView idiomView;

    private IdiomHomeCardBinding(@NonNull ConstraintLayout rootView,
            @NonNull IdiomView idiomView) {
        this.rootView = rootView;
        this.idiomView = idiomView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IdiomHomeCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IdiomHomeCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching gives correct layout params and returns
        // this layout's root; a true attachToParent needs a non-null parent because addView is
        // called on it.
        View root = inflater.inflate(R.layout.layout_item_idiom_home_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IdiomHomeCardBinding bind(@NonNull View rootView) {
        IdiomView idiomView = rootView.findViewById(R.id.idiomView);
        if (idiomView == null) {
            String missingId = rootView.getResources().getResourceName(R.id.idiomView);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Runs only after idiomView was found; the cast requires the root to be a
        // ConstraintLayout.
        return new IdiomHomeCardBinding((ConstraintLayout) rootView, idiomView);
    }
}
