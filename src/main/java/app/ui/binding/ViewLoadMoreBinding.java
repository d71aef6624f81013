/*
 * Binds the load-more view layout, a ConstraintLayout root holding one TextView. inflate creates
 * the view unattached and calls bind. bind returns the binding when tv_load_more is found and
 * otherwise throws a NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

public final class ViewLoadMoreBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvLoadMore;

    private ViewLoadMoreBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView tvLoadMore) {
        this.rootView = rootView;
        this.tvLoadMore = tvLoadMore;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewLoadMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewLoadMoreBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true the view is added with addView, so parent must then be
        // non-null.
        View root = inflater.inflate(R.layout.view_load_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewLoadMoreBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_load_more;
            TextView tvLoadMore = rootView.findViewById(id);
            if (tvLoadMore != null) {
              // The root is cast to ConstraintLayout, which the layout's top element has to be.
              return new ViewLoadMoreBinding((ConstraintLayout) rootView, tvLoadMore);
            }
            break missingId;
        }
        // With only one lookup, id here is always tv_load_more.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
