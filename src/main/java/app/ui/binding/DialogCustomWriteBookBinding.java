/*
 * Holds typed references to four views of the layout_dialog_custom_write_book layout: a Button, a
 * NiceImageView and two TextViews under a ConstraintLayout root. inflate creates the tree and
 * passes it to bind. bind finds each view by id in order and builds the binding through the
 * private constructor. When a view is absent, it throws a NullPointerException with that id's
 * resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenlenix.R;
import com.shehuan.niv.NiceImageView;

public final class DialogCustomWriteBookBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button button;

    /**
     * Declared as NiceImageView, so the layout's avatarImage view must be that class or the lookup
     * in bind throws ClassCastException.
     */
    @NonNull
    public final NiceImageView avatarImage;

    @NonNull
    public final TextView subtitleText;

    /**
     * Filled from the tv_title id rather than an id named titleText.
     */
    @NonNull
    public final TextView titleText;

    private DialogCustomWriteBookBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull Button button,
                                         @NonNull NiceImageView avatarImage,
                                         @NonNull TextView subtitleText,
                                         @NonNull TextView titleText) {
        this.rootView = rootView;
        this.button = button;
        this.avatarImage = avatarImage;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCustomWriteBookBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a detached root with no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCustomWriteBookBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // The layout comes from the app's R, but every id in bind comes from com.zenlenix.R, so the
        // layout's views must carry those library ids.
        View root = inflater.inflate(com.melnora.app.R.layout.layout_dialog_custom_write_book, parent, false);
        // Attachment is done here rather than by the inflater, so a true flag with a null parent
        // throws a NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCustomWriteBookBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its id.
        int id;
        missingId: {
            id = R.id.button;
            Button button = rootView.findViewById(id);
            if (button == null) {
                break missingId;
            }

            id = R.id.avatarImage;
            NiceImageView avatarImage = rootView.findViewById(id);
            if (avatarImage == null) {
                break missingId;
            }

            id = R.id.subtitleText;
            TextView subtitleText = rootView.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout for this cast, and all four lookups above have
            // passed by this point.
            return new DialogCustomWriteBookBinding((ConstraintLayout) rootView, button,
                    avatarImage, subtitleText, titleText);
        }
        // Only a break reaches here, so id names the first of button, avatarImage, subtitleText
        // and tv_title that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
