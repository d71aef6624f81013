/*
 * Wraps a dialog layout that shows a version and download progress, holding typed handles to one
 * progress bar and two text views. Both inflate overloads end in bind, which looks up each
 * required child under the root and builds the holder only when all three are found. Otherwise it
 * throws, naming the first missing view.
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

public final class AppVersionDownloadDialog implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView tvVersion;

    @NonNull
    public final TextView tvProgressText;

    private AppVersionDownloadDialog(
            @NonNull ConstraintLayout rootView,
            @NonNull ProgressBar progressBar,
            @NonNull TextView tvVersion,
            @NonNull TextView tvProgressText
    ) {
        root = rootView;
        this.progressBar = progressBar;
        this.tvVersion = tvVersion;
        this.tvProgressText = tvProgressText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static AppVersionDownloadDialog inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppVersionDownloadDialog inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false gives the root the parent's layout params without attaching
        // it, so that attaching happens only once, in the step below.
        View rootView = inflater.inflate(R.layout.layout_dialog_app_version_download, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null because addView is called on it
            // directly.
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static AppVersionDownloadDialog bind(@NonNull View rootView) {
        // Falls out of the block with the id of the first required view that is missing.
        int id;
        missingId: {
            id = 2131362332;
            // findViewById searches rootView and its descendants. A view found under this id but
            // of another class fails the assignment with ClassCastException.
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar != null) {
                id = 2131362546;
                TextView tvVersion = rootView.findViewById(id);
                if (tvVersion != null) {
                    id = R.id.tv_progress_text;
                    TextView tvProgressText = rootView.findViewById(id);
                    if (tvProgressText != null) {
                        // The root itself must be a ConstraintLayout, or this cast throws.
                        return new AppVersionDownloadDialog((ConstraintLayout) rootView, progressBar, tvVersion, tvProgressText);
                    }
                }
            }
        }
        // If only tv_progress_text is missing, id still holds R.id.tv_progress_text here, and the
        // message ends with that id's full name in package:id/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
