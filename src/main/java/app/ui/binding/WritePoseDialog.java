/*
 * Binds a dialog layout with a button, a dot page indicator, an image and a list. inflate creates
 * the tree and bind checks the four children in a fixed order. bind either returns a fully
 * populated holder or throws, naming the first child it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenlenix.widgets.HorizontalDotNavigation;
import com.melnora.app.R;

public final class WritePoseDialog implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final Button button;

    @NonNull
    public final HorizontalDotNavigation dotNavigation;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final RecyclerView recyclerView;

    private WritePoseDialog(
            @NonNull ConstraintLayout rootView,
            @NonNull Button button,
            @NonNull HorizontalDotNavigation dotNavigation,
            @NonNull ImageView imageView,
            @NonNull RecyclerView recyclerView
    ) {
        root = rootView;
        this.button = button;
        this.dotNavigation = dotNavigation;
        this.imageView = imageView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static WritePoseDialog inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WritePoseDialog inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root takes parent's layout params but is attached only by the step below.
        View rootView = inflater.inflate(R.layout.layout_dialog_write_pose, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static WritePoseDialog bind(@NonNull View rootView) {
        // Falls out of the block with the id of the first required view that is missing.
        int id;
        missingId: {
            id = 2131361919;
            // The found view must be a Button or a subclass, or the assignment throws
            // ClassCastException.
            Button button = rootView.findViewById(id);
            if (button != null) {
                id = 2131361996;
                // This must be a HorizontalDotNavigation. The same type check applies to the image
                // and list lookups that follow.
                HorizontalDotNavigation dotNavigation = rootView.findViewById(id);
                if (dotNavigation != null) {
                    id = 2131362141;
                    ImageView imageView = rootView.findViewById(id);
                    if (imageView != null) {
                        id = 2131362777;
                        RecyclerView recyclerView = rootView.findViewById(id);
                        if (recyclerView != null) {
                            // Reached after all four lookups succeed. The root must be a
                            // ConstraintLayout.
                            return new WritePoseDialog((ConstraintLayout) rootView, button, dotNavigation, imageView, recyclerView);
                        }
                    }
                }
            }
        }
        // For example, if the button and indicator are found but the image is not, id holds the
        // image's literal, and the list is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
