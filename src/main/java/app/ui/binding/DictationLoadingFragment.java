/*
 * Binds the dictation loading screen, holding a list, a dot page indicator, an image, a progress
 * bar and two text views. inflate builds the view tree and bind resolves the six children in a
 * fixed order, returning the holder only if every lookup succeeds. Otherwise bind throws, naming
 * the first id that matched nothing. The fields are final, so each holder stays tied to the tree
 * it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenlenix.widgets.HorizontalDotNavigation;
import com.image.select.R;

/**
 * Handles for fragment_dictation_loading, inflated from com.melnora.app.R. The imported R here is
 * com.image.select.R, which supplies only tv_loading.
 */
public final class DictationLoadingFragment implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final HorizontalDotNavigation dotNavigation;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView tvLoading;

    @NonNull
    public final TextView tvMessage;

    private DictationLoadingFragment(
            @NonNull ConstraintLayout rootView,
            @NonNull RecyclerView recyclerView,
            @NonNull HorizontalDotNavigation dotNavigation,
            @NonNull ImageView imageView,
            @NonNull ProgressBar progressBar,
            @NonNull TextView tvLoading,
            @NonNull TextView tvMessage
    ) {
        root = rootView;
        this.recyclerView = recyclerView;
        this.dotNavigation = dotNavigation;
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.tvLoading = tvLoading;
        this.tvMessage = tvMessage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static DictationLoadingFragment inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DictationLoadingFragment inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout comes from com.melnora.app.R and is named in full, while tv_loading below
        // resolves through the imported R.
        View rootView = inflater.inflate(com.melnora.app.R.layout.fragment_dictation_loading, parent, false);
        if (attachToParent) {
            // Attaching happens only here. Passing false to the inflater keeps the view from being
            // added twice.
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static DictationLoadingFragment bind(@NonNull View rootView) {
        // Falls out of the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // Lookups run in this order and stop at the first null. The order therefore decides
            // which id is reported when several are missing.
            id = 2131361879;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView != null) {
                id = 2131361996;
                // The found view must be a HorizontalDotNavigation or a subclass, or the
                // assignment throws ClassCastException.
                HorizontalDotNavigation dotNavigation = rootView.findViewById(id);
                if (dotNavigation != null) {
                    id = 2131362135;
                    ImageView imageView = rootView.findViewById(id);
                    if (imageView != null) {
                        id = 2131362331;
                        ProgressBar progressBar = rootView.findViewById(id);
                        if (progressBar != null) {
                            id = R.id.tv_loading;
                            // This is the only lookup that uses an id through the imported R. The
                            // rest are literal ints that must match ids present in this layout.
                            TextView tvLoading = rootView.findViewById(id);
                            if (tvLoading != null) {
                                id = 2131362683;
                                TextView tvMessage = rootView.findViewById(id);
                                if (tvMessage != null) {
                                    // The root must be a ConstraintLayout. Any other root type
                                    // throws ClassCastException here even after all children are
                                    // found.
                                    return new DictationLoadingFragment((ConstraintLayout) rootView, recyclerView, dotNavigation, imageView, progressBar, tvLoading, tvMessage);
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if the list, indicator and image are found but the progress bar is not, id
        // holds the progress bar's literal, and tv_loading and the message view are never looked
        // up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
