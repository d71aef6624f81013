/*
 * Binds an install progress layout: a progress bar, a message TextView and a title TextView under
 * a ConstraintLayout root. inflate builds the tree from the layout resource and hands it to bind.
 * bind resolves the three children by id in order and either returns the binding or throws naming
 * the first id it did not find. The title is looked up through a different R class than the other
 * two views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

public final class InstallFirmBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Found under the id pb_bar, so the field name and the layout id differ; renaming the id in
     * the layout means changing the lookup in bind too.
     */
    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView tvTitle;

    private InstallFirmBinding(@NonNull ConstraintLayout rootView,
            @NonNull ProgressBar progressBar, @NonNull TextView textView,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.textView = textView;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the caller attaches the returned root and supplies its layout
     * params.
     */
    @NonNull
    public static InstallFirmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, then adds the root to parent only if asked. parent may be null
     * only when attachToParent is false.
     */
    @NonNull
    public static InstallFirmBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_install_firm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InstallFirmBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            // id is set before each lookup, so on a break it still holds the id whose lookup
            // returned null.
            id = R.id.pb_bar;
            ProgressBar progressBar = rootView.findViewById(R.id.pb_bar);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = rootView.findViewById(R.id.textView);
            if (textView == null) {
                break missingId;
            }

            // tv_title is resolved from com.zenlenix.R, so the layout must use that id rather than
            // an app-local one of the same name.
            id = com.zenlenix.R.id.tv_title;
            TextView tvTitle = rootView.findViewById(com.zenlenix.R.id.tv_title);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when all three views were found; the cast needs the layout's root to be
            // a ConstraintLayout.
            return new InstallFirmBinding((ConstraintLayout) rootView, progressBar, textView,
                    tvTitle);
        }
        // Resolves the failing id to its resource name for the exception message; with tv_title
        // missing, the name comes from the com.zenlenix.R id that was searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
