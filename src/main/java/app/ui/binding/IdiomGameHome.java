/*
 * Binds the idiom game home screen, holding a frame container, an image, a list and two text
 * views. Inflating and binding an existing tree both go through bind. bind looks up the five
 * children in a fixed order and stops at the first that is absent. It returns a holder only when
 * all are present under a ConstraintLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

public final class IdiomGameHome implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final FrameLayout frameContainer;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView tvEmpty;

    @NonNull
    public final TextView tvScore;

    private IdiomGameHome(
            @NonNull ConstraintLayout rootView,
            @NonNull FrameLayout frameContainer,
            @NonNull ImageView imageView,
            @NonNull RecyclerView recyclerView,
            @NonNull TextView tvEmpty,
            @NonNull TextView tvScore
    ) {
        root = rootView;
        this.frameContainer = frameContainer;
        this.imageView = imageView;
        this.recyclerView = recyclerView;
        this.tvEmpty = tvEmpty;
        this.tvScore = tvScore;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static IdiomGameHome inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IdiomGameHome inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is built with parent's layout params but left detached, so that attaching is
        // decided below by attachToParent alone.
        View rootView = inflater.inflate(R.layout.activity_idiom_game_home, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static IdiomGameHome bind(@NonNull View rootView) {
        // Falls out of the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // This is the first lookup. frameContainer is the only id here named through R, and
            // the rest are literal ints that must exist in this layout.
            id = R.id.frameContainer;
            FrameLayout frameContainer = rootView.findViewById(id);
            if (frameContainer != null) {
                id = 2131362135;
                // The assignment narrows the found view to ImageView, so a view of another class
                // under this id throws ClassCastException rather than being reported as missing.
                ImageView imageView = rootView.findViewById(id);
                if (imageView != null) {
                    id = 2131362343;
                    RecyclerView recyclerView = rootView.findViewById(id);
                    if (recyclerView != null) {
                        id = 2131362650;
                        TextView tvEmpty = rootView.findViewById(id);
                        if (tvEmpty != null) {
                            id = 2131362683;
                            TextView tvScore = rootView.findViewById(id);
                            if (tvScore != null) {
                                // This is reached only after all five lookups return non-null,
                                // with the root cast to ConstraintLayout.
                                return new IdiomGameHome((ConstraintLayout) rootView, frameContainer, imageView, recyclerView, tvEmpty, tvScore);
                            }
                        }
                    }
                }
            }
        }
        // For example, if only the empty-state text is absent, id holds its literal here, and the
        // score lookup after it never runs.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
