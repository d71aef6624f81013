/*
 * Binds layout_dialog_system_test_exit, exposing its ConstraintLayout root, two button views, a
 * message TextView and a title TextView. inflate builds the hierarchy and hands it to bind. bind
 * resolves the four children in a fixed order and returns a binding only when all are present.
 * Otherwise it throws a NullPointerException carrying the resource name of the first missing id.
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

import com.image.select.R;

/**
 * Binds layout_dialog_system_test_exit. The unqualified R is com.image.select.R, so btn_left,
 * btn_right and tv_dialog_message resolve there, while tv_title comes from com.zenlenix.R.
 */
public final class SystemTestExitDialogBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView leftButtonText;

    @NonNull
    public final Button rightButton;

    @NonNull
    public final TextView dialogMessageText;

    @NonNull
    public final TextView titleText;

    private SystemTestExitDialogBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView leftButtonText, @NonNull Button rightButton,
            @NonNull TextView dialogMessageText, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.leftButtonText = leftButtonText;
        this.rightButton = rightButton;
        this.dialogMessageText = dialogMessageText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SystemTestExitDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SystemTestExitDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is qualified with the app's R because the unqualified R here belongs to
        // another package. The root is attached manually, so a true attachToParent requires a
        // non-null parent.
        View root = inflater.inflate(com.melnora.app.R.layout.layout_dialog_system_test_exit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SystemTestExitDialogBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.btn_left;
            // btn_left is held as a TextView while btn_right must be a Button; because Button
            // extends TextView, a Button under btn_left still satisfies this field.
            TextView leftButtonText = rootView.findViewById(R.id.btn_left);
            if (leftButtonText == null) {
                break missingId;
            }

            id = R.id.btn_right;
            // A view under btn_right that is not a Button makes this assignment throw
            // ClassCastException.
            Button rightButton = rootView.findViewById(R.id.btn_right);
            if (rightButton == null) {
                break missingId;
            }

            id = R.id.tv_dialog_message;
            TextView dialogMessageText = rootView.findViewById(R.id.tv_dialog_message);
            if (dialogMessageText == null) {
                break missingId;
            }

            // titleText is checked last, so it is reported missing only when both buttons and the
            // message were found.
            id = com.zenlenix.R.id.tv_title;
            TextView titleText = rootView.findViewById(com.zenlenix.R.id.tv_title);
            if (titleText == null) {
                break missingId;
            }

            // The cast requires the root to be a ConstraintLayout.
            return new SystemTestExitDialogBinding((ConstraintLayout) rootView, leftButtonText,
                    rightButton, dialogMessageText, titleText);
        }
        // Example: if both buttons are found but tv_dialog_message is not, id holds that id, and
        // the message names it with its package prefix.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
