/*
 * Wraps the layout_dialog_text_1 layout's three text views in one object. inflate builds the
 * layout and passes its root to bind. bind looks up the three ids in order, stops at the first one
 * missing with a NullPointerException naming it, and otherwise builds the object around the root
 * cast to ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

public final class LayoutDialogText1Binding implements ViewBinding {
    /**
     * Returned by getRoot and not exposed as a field.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final TextView thirdText;

    private LayoutDialogText1Binding(@NonNull ConstraintLayout rootView,
            @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText) {
        this.rootView = rootView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDialogText1Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDialogText1Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets false, so a parent only contributes layout params.
        View root = inflater.inflate(R.layout.layout_dialog_text_1, parent, false);
        // A true flag requires a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDialogText1Binding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its id.
        int id;
        // Each lookup first stores its id in id, and a null result breaks out of this block. The
        // code after the block therefore knows which view failed.
        missingId:
        {
            id = 2131362546;
            TextView firstText = rootView.findViewById(id);
            if (firstText == null) {
                break missingId;
            }

            id = 2131362556;
            TextView secondText = rootView.findViewById(id);
            if (secondText == null) {
                break missingId;
            }

            id = 2131362560;
            TextView thirdText = rootView.findViewById(id);
            if (thirdText == null) {
                break missingId;
            }

            // Reached only if all three lookups found a view. The cast throws ClassCastException
            // if the root is not a ConstraintLayout.
            return new LayoutDialogText1Binding((ConstraintLayout) rootView, firstText, secondText,
                    thirdText);
        }
        // Only the first failing id is reported. If the first and third ids were both missing, the
        // message names only the first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
