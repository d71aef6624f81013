/*
 * Binds the common loading fragment layout to two LinearLayouts, a ProgressBar and a TextView, and
 * exposes the ConstraintLayout root as container. inflate creates the view unattached and passes
 * it to bind. bind checks each id in order and throws a NullPointerException naming the first
 * missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

public final class FragmentCommonLoadingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout llLoadingA;

    @NonNull
    public final LinearLayout llLoadingB;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Not a separate child: bind fills it with the root view, so it is the same object that
     * getRoot returns.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final TextView tvLoading;

    /**
     * The progress parameter fills the progressBar field; bind checks every argument for null
     * before this call.
     */
    private FragmentCommonLoadingBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout llLoadingA, @NonNull LinearLayout llLoadingB,
            @NonNull ProgressBar progress, @NonNull ConstraintLayout container,
            @NonNull TextView tvLoading) {
        this.rootView = rootView;
        this.llLoadingA = llLoadingA;
        this.llLoadingB = llLoadingB;
        this.progressBar = progress;
        this.container = container;
        this.tvLoading = tvLoading;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCommonLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCommonLoadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment happens through addView after inflation, so a true attachToParent needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.fragment_common_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCommonLoadingBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.ll_loading_a;
            LinearLayout llLoadingA = rootView.findViewById(id);
            if (llLoadingA != null) {
                id = R.id.ll_loading_b;
                LinearLayout llLoadingB = rootView.findViewById(id);
                if (llLoadingB != null) {
                    // The id is progress while the field is progressBar; the element with this id
                    // must be a ProgressBar.
                    id = R.id.progress;
                    ProgressBar progress = rootView.findViewById(id);
                    if (progress != null) {
                        // The root is cast once here for container and again in the constructor
                        // call below; both casts yield the same object.
                        ConstraintLayout container = (ConstraintLayout) rootView;
                        id = R.id.tv_loading;
                        TextView tvLoading = rootView.findViewById(id);
                        if (tvLoading != null) {
                            return new FragmentCommonLoadingBinding((ConstraintLayout) rootView,
                                    llLoadingA, llLoadingB, progress, container, tvLoading);
                        }
                    }
                }
            }
            break missingId;
        }
        // Reached only after a failed lookup, with id still naming that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
