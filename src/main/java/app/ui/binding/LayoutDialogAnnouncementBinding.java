/*
 * Inflates or wraps the layout_dialog_announcement layout and keeps its announcement image and
 * close button. The announcement image is a NiceImageView from the niv library, looked up by
 * ivAnnouncement; the close button is a plain ImageView, looked up by ivClose. inflate produces a
 * detached root, optionally attaches it, and passes it to bind. bind builds the binding only when
 * both children exist under a ConstraintLayout root.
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

import com.shehuan.niv.NiceImageView;
import com.melnora.app.R;

public final class LayoutDialogAnnouncementBinding implements ViewBinding {
    @NonNull
    public final NiceImageView announcementImage;
    @NonNull
    public final ImageView closeButton;
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Private; callers go through bind, which has already null-checked both children.
     */
    private LayoutDialogAnnouncementBinding(@NonNull ConstraintLayout rootView, @NonNull NiceImageView announcementImage, @NonNull ImageView closeButton) {
        this.rootView = rootView;
        this.announcementImage = announcementImage;
        this.closeButton = closeButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutDialogAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for a detached root with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDialogAnnouncementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the returned view as the layout root; with attachToParent true the parent
        // must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.layout_dialog_announcement, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDialogAnnouncementBinding bind(@NonNull View rootView) {
        // Holds the id of the first missing child; the success path returns before it is read.
        int id;
        // A view with this id that is not a NiceImageView throws ClassCastException instead of
        // being reported as missing.
        NiceImageView announcementImage = (NiceImageView) rootView.findViewById(R.id.ivAnnouncement);
        if (announcementImage == null) {
            id = R.id.ivAnnouncement;
        } else {
            ImageView closeButton = (ImageView) rootView.findViewById(R.id.ivClose);
            if (closeButton == null) {
                id = R.id.ivClose;
            } else {
                return new LayoutDialogAnnouncementBinding((ConstraintLayout) rootView, announcementImage, closeButton);
            }
        }
        // For example, if ivAnnouncement exists but ivClose does not, the message names ivClose.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
