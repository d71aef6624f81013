/*
 * Holds typed references to the views of the activity_achievement layout, whose root is a
 * ConstraintLayout. Both inflate overloads create the view tree and hand it to bind. bind looks up
 * three required children by id and passes them to the private constructor, so once a binding
 * exists each field is final and non-null. A layout that lacks any of those ids fails at creation
 * with a NullPointerException naming the id, not later when a field is used.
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

public final class AchievementActivityBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout frameContainer;

    /**
     * Filled from the iv_back id, so renaming that id in the layout breaks bind even though this
     * field keeps its name.
     */
    @NonNull
    public final ImageView imageView;

    @NonNull
    public final RecyclerView recyclerView;

    private AchievementActivityBinding(@NonNull ConstraintLayout rootView,
                                       @NonNull FrameLayout frameContainer,
                                       @NonNull ImageView imageView,
                                       @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.frameContainer = frameContainer;
        this.imageView = imageView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AchievementActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the root detached and with no parent-derived layout params, so the caller must
        // place getRoot() in a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AchievementActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here because attachToRoot is false. Attaching is
        // left to the addView below, so attachToParent true with a null parent ends in a
        // NullPointerException.
        View root = inflater.inflate(R.layout.activity_achievement, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AchievementActivityBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its id.
        int id;
        missingId: {
            id = R.id.frameContainer;
            FrameLayout frameContainer = rootView.findViewById(id);
            if (frameContainer == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            // Reached only when all three lookups found a view. The cast throws ClassCastException
            // if the layout's root is not a ConstraintLayout.
            return new AchievementActivityBinding((ConstraintLayout) rootView, frameContainer,
                    imageView, recyclerView);
        }
        // id still holds the lookup that failed. getResourceName renders it as package:type/entry,
        // so the name ends in id/iv_back when iv_back is the first id not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
