/*
 * Inflates or wraps the layout_item_study_course_level layout, whose root is a ConstraintLayout
 * containing one required TextView with id text. inflate and bind work together: inflate creates
 * the view tree detached, optionally attaches it, and bind checks for the text view and wraps both
 * views in a new binding.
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

public final class ItemStudyCourseLevelBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView text;

    private ItemStudyCourseLevelBinding(@NonNull ConstraintLayout rootView, @NonNull TextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemStudyCourseLevelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemStudyCourseLevelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false returns the layout root itself; attaching with true needs a non-null parent for
        // addView.
        View root = inflater.inflate(R.layout.layout_item_study_course_level, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemStudyCourseLevelBinding bind(@NonNull View rootView) {
        // Only one child, so a single check replaces the id variable used by multi-view bindings.
        TextView text = (TextView) rootView.findViewById(R.id.text);
        if (text == null) {
            String missingId = rootView.getResources().getResourceName(R.id.text);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Throws ClassCastException if the given root is not a ConstraintLayout.
        return new ItemStudyCourseLevelBinding((ConstraintLayout) rootView, text);
    }
}
