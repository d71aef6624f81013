/*
 * Binds the pen search guide screen, holding a step image, a next button text, a step number, two
 * titles and a step description. bind resolves the six children in a fixed order and returns the
 * holder only when all are present. Callers then fill the fields for each guide step.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

public final class SearchPenGuide implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView ivStep;

    @NonNull
    public final TextView tvNext;

    @NonNull
    public final TextView tvStepNumber;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvStepDescription;

    @NonNull
    public final TextView tvTitle2;

    private SearchPenGuide(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView ivStep,
            @NonNull TextView tvNext,
            @NonNull TextView tvStepNumber,
            @NonNull TextView tvTitle,
            @NonNull TextView tvStepDescription,
            @NonNull TextView tvTitle2
    ) {
        root = rootView;
        this.ivStep = ivStep;
        this.tvNext = tvNext;
        this.tvStepNumber = tvStepNumber;
        this.tvTitle = tvTitle;
        this.tvStepDescription = tvStepDescription;
        this.tvTitle2 = tvTitle2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static SearchPenGuide inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchPenGuide inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is created detached, with parent's layout params if a parent is given.
        View rootView = inflater.inflate(R.layout.activity_search_pen_guide, parent, false);
        if (attachToParent) {
            // If attachToParent is true, parent must be non-null.
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static SearchPenGuide bind(@NonNull View rootView) {
        // Falls out of the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // ids come from two R classes: com.melnora.app.R, and com.zenlenix.R for tv_next and
            // tv_title. findViewById only needs them present in this tree.
            id = R.id.iv_step;
            ImageView ivStep = rootView.findViewById(id);
            if (ivStep != null) {
                id = com.zenlenix.R.id.tv_next;
                TextView tvNext = rootView.findViewById(id);
                if (tvNext != null) {
                    id = 2131362682;
                    TextView tvStepNumber = rootView.findViewById(id);
                    if (tvStepNumber != null) {
                        id = com.zenlenix.R.id.tv_title;
                        TextView tvTitle = rootView.findViewById(id);
                        if (tvTitle != null) {
                            id = 2131362704;
                            TextView tvStepDescription = rootView.findViewById(id);
                            if (tvStepDescription != null) {
                                id = R.id.tv_title2;
                                // tv_title2 is a separate id from the zenlenix tv_title, and both
                                // must exist in this tree.
                                TextView tvTitle2 = rootView.findViewById(id);
                                if (tvTitle2 != null) {
                                    // The root must be a ConstraintLayout for this cast to
                                    // succeed.
                                    return new SearchPenGuide((ConstraintLayout) rootView, ivStep, tvNext, tvStepNumber, tvTitle, tvStepDescription, tvTitle2);
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if iv_step and tv_next are found but the step number view is not, id holds
        // that literal, and the last three lookups never run.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
