/*
 * Gives typed access to the views of a ranking screen: a ConstraintLayout root holding a
 * RecyclerView, a SmartRefreshLayout and an empty-state TextView. Both inflate overloads build the
 * view tree and pass it to bind. bind looks up each child by id in a fixed order and either
 * returns a binding holding all three or throws naming the first one it could not find. Callers
 * then reach the widgets through the public fields and the root through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.image.select.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class IdiomRankBinding implements ViewBinding {
    /**
     * The root of the bound tree, kept private and reached only through getRoot, so callers can
     * set it as content or attach it to a container.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout smartRefreshLayout;

    @NonNull
    public final TextView tvEmpty;

    private IdiomRankBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView recyclerView,
            @NonNull SmartRefreshLayout smartRefreshLayout, @NonNull TextView tvEmpty) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.smartRefreshLayout = smartRefreshLayout;
        this.tvEmpty = tvEmpty;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and leaves the root unattached, so the root gets no layout params
     * from a container and the caller must add it somewhere.
     */
    @NonNull
    public static IdiomRankBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent goes to the inflater only so the root's layout params are built from it;
     * attaching is left to the addView below. When attachToParent is true, parent must not be
     * null, or addView throws a NullPointerException.
     */
    @NonNull
    public static IdiomRankBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout comes from com.melnora.app.R, while bind looks up ids through
        // com.image.select.R. The ids used there must be the ones this layout assigns.
        View root = inflater.inflate(com.melnora.app.R.layout.fragment_idiom_rank, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns a binding or throws, never null. The cast to ConstraintLayout runs only after all
     * three lookups succeed, and it throws ClassCastException if the root is another view type.
     */
    @NonNull
    public static IdiomRankBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.smartRefreshLayout;
            SmartRefreshLayout smartRefreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
            if (smartRefreshLayout == null) {
                break missingId;
            }

            id = R.id.tv_empty;
            TextView tvEmpty = rootView.findViewById(R.id.tv_empty);
            if (tvEmpty == null) {
                break missingId;
            }

            return new IdiomRankBinding((ConstraintLayout) rootView, recyclerView,
                    smartRefreshLayout, tvEmpty);
        }
        // Turns the numeric id into its full package:type/entry name, so a layout without tv_empty
        // gives a message naming that entry instead of a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
