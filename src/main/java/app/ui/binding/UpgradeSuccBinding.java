/*
 * Wraps the layout_upgrade_succ layout's title and content text views in one object. inflate
 * builds the layout and passes its root to bind. bind looks up both views by id, throws a
 * NullPointerException naming the first one missing, and otherwise casts the root to
 * ConstraintLayout and builds the object.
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

public final class UpgradeSuccBinding implements ViewBinding {
    /**
     * Returned by getRoot and not exposed as a field.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView contentView;
    @NonNull
    public final TextView titleView;

    /**
     * Content comes before title, which matches the order of the lookups in bind.
     */
    private UpgradeSuccBinding(@NonNull ConstraintLayout rootView, @NonNull TextView contentView, @NonNull TextView titleView) {
        this.rootView = rootView;
        this.contentView = contentView;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UpgradeSuccBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UpgradeSuccBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout comes from the app's R class, while the ids come from the imported one. The
        // parent only supplies layout params, and the branch below does any attaching.
        View root = inflater.inflate(com.melnora.app.R.layout.layout_upgrade_succ, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UpgradeSuccBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its id.
        int id;
        missingId:
        {
            // contentView is checked first, so if both views are missing, the message names
            // contentView.
            id = R.id.contentView;
            TextView contentView = rootView.findViewById(id);
            if (contentView == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView titleView = rootView.findViewById(id);
            if (titleView == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a ConstraintLayout.
            return new UpgradeSuccBinding((ConstraintLayout) rootView, contentView, titleView);
        }
        // Reached only by a break, with id set to the view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
