/*
 * Binds the cancellation dialog layout, holding handles to a left text view, a right button, a
 * message and a title. The inflate overloads inflate the layout and pass its root to bind. bind
 * checks the four children in a fixed order, so any failure names the first one not found. Callers
 * use getRoot as the dialog's content view and the public fields to set text and clicks.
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
 * Handles for layout_dialog_cancellation. ids come from com.image.select.R, except tv_title, which
 * comes from com.zenlenix.R.
 */
public final class CancellationDialog implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final TextView tvLeft;

    @NonNull
    public final Button btnRight;

    @NonNull
    public final TextView tvDialogMessage;

    @NonNull
    public final TextView tvTitle;

    private CancellationDialog(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView tvLeft,
            @NonNull Button btnRight,
            @NonNull TextView tvDialogMessage,
            @NonNull TextView tvTitle
    ) {
        root = rootView;
        this.tvLeft = tvLeft;
        this.btnRight = btnRight;
        this.tvDialogMessage = tvDialogMessage;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static CancellationDialog inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CancellationDialog inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is named through com.melnora.app.R in full, because the R imported here is
        // another class that supplies only ids.
        View rootView = inflater.inflate(com.melnora.app.R.layout.layout_dialog_cancellation, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent set to true throws here.
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static CancellationDialog bind(@NonNull View rootView) {
        // Falls out of the block with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.btn_left;
            // The view under btn_left is held as a TextView. A Button also passes this, because
            // Button extends TextView.
            TextView tvLeft = rootView.findViewById(id);
            if (tvLeft != null) {
                id = R.id.btn_right;
                // This view must be a Button or a subclass of it. Any other TextView found here
                // throws ClassCastException instead of reaching the missing-view message.
                Button btnRight = rootView.findViewById(id);
                if (btnRight != null) {
                    id = R.id.tv_dialog_message;
                    TextView tvDialogMessage = rootView.findViewById(id);
                    if (tvDialogMessage != null) {
                        id = com.zenlenix.R.id.tv_title;
                        TextView tvTitle = rootView.findViewById(id);
                        if (tvTitle != null) {
                            // All four lookups succeeded. The root must still be a
                            // ConstraintLayout for this cast.
                            return new CancellationDialog((ConstraintLayout) rootView, tvLeft, btnRight, tvDialogMessage, tvTitle);
                        }
                    }
                }
            }
        }
        // For example, if btn_left and btn_right are found but tv_dialog_message is not, id holds
        // R.id.tv_dialog_message and the title lookup never runs.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
