/*
 * Binds a dialog layout holding a single image view under a ConstraintLayout root. Both inflate
 * overloads and direct callers of bind go through the one lookup in bind. bind throws if that
 * lookup finds nothing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

public final class WriteMarkingDialog implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView imageView;

    private WriteMarkingDialog(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView) {
        root = rootView;
        this.imageView = imageView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static WriteMarkingDialog inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WriteMarkingDialog inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached, with parent's layout params, and attached only in the
        // step below.
        View rootView = inflater.inflate(R.layout.layout_dialog_write_marking, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null.
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static WriteMarkingDialog bind(@NonNull View rootView) {
        // Falls out of the block with the id of the required view that is missing.
        int id;
        missingId: {
            id = 2131362162;
            // The found view must be an ImageView or a subclass. If nothing matches, control
            // leaves the block with id unchanged.
            ImageView imageView = rootView.findViewById(id);
            if (imageView != null) {
                // The root must be a ConstraintLayout for this cast to succeed.
                return new WriteMarkingDialog((ConstraintLayout) rootView, imageView);
            }
        }
        // This is reached only when the image lookup returned null, so the message always names
        // this one id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
