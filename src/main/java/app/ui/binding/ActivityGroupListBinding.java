/*
 * Inflates or wraps the activity_group_list layout and holds its frame container, image and
 * recycler view as final fields. inflate delegates to bind, which searches for the three children
 * in a fixed order. bind returns a binding only when all three exist; otherwise it throws, naming
 * the first one it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

public final class ActivityGroupListBinding implements ViewBinding {
    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final ImageView image;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Only bind calls this, so every field it stores has already been checked for null.
     */
    private ActivityGroupListBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout frameContainer, @NonNull ImageView image, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.frameContainer = frameContainer;
        this.image = image;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityGroupListBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for a detached root with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGroupListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the returned view as the layout's root, and the optional addView attaches it
        // afterwards. attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_group_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGroupListBinding bind(@NonNull View rootView) {
        // Holds the id of the first missing child; the success path returns before it is read.
        int id;
        FrameLayout frameContainer = (FrameLayout) rootView.findViewById(R.id.frameContainer);
        if (frameContainer == null) {
            id = R.id.frameContainer;
        } else {
            ImageView image = (ImageView) rootView.findViewById(R.id.image);
            if (image == null) {
                id = R.id.image;
            } else {
                RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
                if (recyclerView == null) {
                    id = R.id.recyclerView;
                } else {
                    // A root that is not a ConstraintLayout fails this cast with
                    // ClassCastException.
                    return new ActivityGroupListBinding((ConstraintLayout) rootView, frameContainer, image, recyclerView);
                }
            }
        }
        // For example, a tree with frameContainer but no image reports the image id, and
        // recyclerView is not looked up at all.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
