/*
 * Wraps a list item layout whose only handle is its root, so binding needs no child lookups. The
 * inflate overloads inflate the layout and pass its root to bind, which checks it for null and
 * casts it.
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

import java.util.Objects;

public final class SystemCourseGroupEmptyWordItem implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    private SystemCourseGroupEmptyWordItem(@NonNull ConstraintLayout rootView) {
        root = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static SystemCourseGroupEmptyWordItem inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SystemCourseGroupEmptyWordItem inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only. The view is attached below if requested.
        View rootView = inflater.inflate(R.layout.layout_item_system_course_group_empty_word, parent, false);
        if (attachToParent) {
            // A null parent throws here when attachToParent is true.
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static SystemCourseGroupEmptyWordItem bind(@NonNull View rootView) {
        // A null rootView throws NullPointerException with the message rootView, before the cast.
        Objects.requireNonNull(rootView, "rootView");
        // Any root that is not a ConstraintLayout throws ClassCastException here.
        return new SystemCourseGroupEmptyWordItem((ConstraintLayout) rootView);
    }
}
