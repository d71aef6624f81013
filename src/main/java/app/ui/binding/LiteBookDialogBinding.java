/*
 * Binds a custom dialog layout that holds a button and a rounded NiceImageView avatar under a
 * ConstraintLayout root. inflate builds the tree and passes it to bind. bind finds the button
 * first, then the avatar, and either returns the binding or throws naming the id it could not
 * find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.shehuan.niv.NiceImageView;
import com.melnora.app.R;

public final class LiteBookDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button button;

    /**
     * Typed as NiceImageView, so the avatar_image view in the layout must be that class or a
     * subclass, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final NiceImageView avatarImage;

    private LiteBookDialogBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button button, @NonNull NiceImageView avatarImage) {
        this.rootView = rootView;
        this.button = button;
        this.avatarImage = avatarImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates unattached with no parent; the dialog code must set the returned root as its
     * content.
     */
    @NonNull
    public static LiteBookDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Adds the root to parent itself when asked; parent must be non-null when attachToParent is
     * true.
     */
    @NonNull
    public static LiteBookDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_dialog_custom_lite_book, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LiteBookDialogBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // The button is checked first, so a layout missing both views reports the button id.
        missingId: {
            id = R.id.button;
            Button button = rootView.findViewById(R.id.button);
            if (button == null) {
                break missingId;
            }

            id = R.id.avatar_image;
            NiceImageView avatarImage = rootView.findViewById(R.id.avatar_image);
            if (avatarImage == null) {
                break missingId;
            }

            // Reached only when both lookups succeeded; the cast requires a ConstraintLayout root.
            return new LiteBookDialogBinding((ConstraintLayout) rootView, button, avatarImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
