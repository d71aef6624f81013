/*
 * Inflates layout_item_purple_write_level and binds its tv_level_name text view as levelText under
 * a ConstraintLayout root. If that view is missing, bind throws a NullPointerException that names
 * the id.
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

public final class LayoutItemPurpleWriteLevelBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView levelText;

    /**
     * Only bind constructs this, after its lookup succeeds, so levelText is always a found view.
     */
    private LayoutItemPurpleWriteLevelBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView levelText
    ) {
        this.rootView = rootView;
        this.levelText = levelText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutItemPurpleWriteLevelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutItemPurpleWriteLevelBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflated with attach set to false, so the returned root is the layout's top view, and
        // parent only shapes its layout params.
        View root = inflater.inflate(R.layout.layout_item_purple_write_level, parent, false);
        // A true value with a null parent throws a NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutItemPurpleWriteLevelBinding bind(@NonNull View rootView) {
        // Recorded before the lookup so that, after a break, the throw below can name the missing
        // id.
        int id;
        missingId:
        {
            // The field is named levelText although the id is tv_level_name; any rename in the
            // layout must keep this id.
            id = R.id.tv_level_name;
            TextView levelText = rootView.findViewById(id);
            if (levelText == null) {
                break missingId;
            }

            // The root is cast only after the lookup passes, so a root that is not a
            // ConstraintLayout throws ClassCastException here.
            return new LayoutItemPurpleWriteLevelBinding((ConstraintLayout) rootView, levelText);
        }
        // Resolves the stored id to its package:id/tv_level_name form for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
