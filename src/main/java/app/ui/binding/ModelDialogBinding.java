/*
 * Holds typed references to the CompareView and the tvClose TextView of the layout_dialog_model
 * layout, under a ConstraintLayout root. inflate builds the tree and passes it to bind. bind finds
 * both views by id and builds the binding, or throws a NullPointerException naming the first id
 * not found.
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
import com.dalrivan.basewrite.widget.CompareView;

public final class ModelDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CompareView compareView;

    /**
     * Filled from the tvClose id. A view with that id that is not a TextView makes bind throw
     * ClassCastException.
     */
    @NonNull
    public final TextView closeText;

    private ModelDialogBinding(@NonNull ConstraintLayout rootView,
                               @NonNull CompareView compareView,
                               @NonNull TextView closeText) {
        this.rootView = rootView;
        this.compareView = compareView;
        this.closeText = closeText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModelDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns an unattached root with no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModelDialogBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false. A true attachToParent is honoured by the addView below and
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.layout_dialog_model, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModelDialogBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its id.
        int id;
        missingId: {
            id = R.id.compareView;
            CompareView compareView = rootView.findViewById(id);
            if (compareView == null) {
                break missingId;
            }

            id = R.id.tvClose;
            TextView closeText = rootView.findViewById(id);
            if (closeText == null) {
                break missingId;
            }

            // Reached once both views are found. The root must be a ConstraintLayout for the cast.
            return new ModelDialogBinding((ConstraintLayout) rootView, compareView, closeText);
        }
        // id holds compareView or tvClose, whichever lookup failed first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
