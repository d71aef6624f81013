/*
 * Binds layout_item_write_history_date: two text views plus a plain View held as wrap, under a
 * ConstraintLayout root. inflate builds the tree and passes it to bind, which checks the three
 * children in order and returns the holder only when all are present.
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

import com.zenlenix.R;

/**
 * Binding for layout_item_write_history_date. The layout comes from com.melnora.app.R while the
 * wrap id is read through com.zenlenix.R. A lookup succeeds only if the inflated tree holds a view
 * with that exact id value.
 */
public final class WriteHistoryDateBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView textFirst;

    @NonNull
    public final TextView textSecond;

    /**
     * Typed as a plain View, so any view class carrying the wrap id is accepted.
     */
    @NonNull
    public final View wrap;

    private WriteHistoryDateBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView textFirst, @NonNull TextView textSecond,
            @NonNull View wrap) {
        this.rootView = rootView;
        this.textFirst = textFirst;
        this.textSecond = textSecond;
        this.wrap = wrap;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WriteHistoryDateBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached: there is no parent for layout params and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WriteHistoryDateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attaches during inflation; a non-null parent only supplies the root's layout
        // params.
        View root = inflater.inflate(com.melnora.app.R.layout.layout_item_write_history_date, parent, false);
        // parent must be non-null when this is true, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WriteHistoryDateBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its resource name.
        int id;
        missingId: {
            // Both text views use fixed integer ids; each lookup matches only a view with exactly
            // that value.
            id = 2131362573;
            TextView textFirst = rootView.findViewById(id);
            if (textFirst == null) {
                break missingId;
            }

            id = 2131362664;
            TextView textSecond = rootView.findViewById(id);
            if (textSecond == null) {
                break missingId;
            }

            id = R.id.wrap;
            View wrap = rootView.findViewById(id);
            if (wrap == null) {
                break missingId;
            }

            // Reached only when all three lookups succeeded; the root cast to ConstraintLayout can
            // still throw ClassCastException.
            return new WriteHistoryDateBinding((ConstraintLayout) rootView, textFirst, textSecond,
                    wrap);
        }
        // If id maps to no resource, getResourceName throws its own exception in place of the
        // missing-view message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
