/*
 * Binds dialog_uploading, whose root is a plain LinearLayout holding two TextViews and a
 * ProgressBar. inflate builds the hierarchy and passes it to bind. bind resolves the three
 * children in order and builds the binding only when all exist. The first one missing raises a
 * NullPointerException that names its id.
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
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

public final class UploadingDialogBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView uploadingBytesText;

    @NonNull
    public final TextView uploadingProgressText;

    @NonNull
    public final ProgressBar uploadingBar;

    private UploadingDialogBinding(@NonNull LinearLayout rootView,
            @NonNull TextView uploadingBytesText, @NonNull TextView uploadingProgressText,
            @NonNull ProgressBar uploadingBar) {
        this.rootView = rootView;
        this.uploadingBytesText = uploadingBytesText;
        this.uploadingProgressText = uploadingProgressText;
        this.uploadingBar = uploadingBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UploadingDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UploadingDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach set to false gives the root layout params while returning
        // the layout's own root. A true attachToParent needs a non-null parent, since the root is
        // attached by hand.
        View root = inflater.inflate(R.layout.dialog_uploading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UploadingDialogBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // uploadingBytesText is read from tv_uploading_bytes, uploadingProgressText from
            // tv_uploading_progress and uploadingBar from uploading_bar.
            id = R.id.tv_uploading_bytes;
            TextView uploadingBytesText = rootView.findViewById(R.id.tv_uploading_bytes);
            if (uploadingBytesText == null) {
                break missingId;
            }

            id = R.id.tv_uploading_progress;
            TextView uploadingProgressText = rootView.findViewById(R.id.tv_uploading_progress);
            if (uploadingProgressText == null) {
                break missingId;
            }

            id = R.id.uploading_bar;
            // The view under uploading_bar must be a ProgressBar or subclass, or the assignment
            // throws ClassCastException before the null check.
            ProgressBar uploadingBar = rootView.findViewById(R.id.uploading_bar);
            if (uploadingBar == null) {
                break missingId;
            }

            // The cast is to android.widget.LinearLayout rather than the compat class, so the root
            // element must be a LinearLayout or subclass.
            return new UploadingDialogBinding((LinearLayout) rootView, uploadingBytesText,
                    uploadingProgressText, uploadingBar);
        }
        // Example: if both text views are found but uploading_bar is not, id equals
        // R.id.uploading_bar, and the message ends with that resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
