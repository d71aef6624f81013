/*
 * Gives typed access to the edit text and two text views of the activity_edit_baby layout. inflate
 * builds the tree and passes its root to bind, which looks up the three children in order. bind
 * either returns a holder with all of them or throws, naming the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenlenix.R;

/**
 * Binding for activity_edit_baby. The layout is inflated from com.melnora.app.R, while tv_next and
 * tv_title are read through com.zenlenix.R. Both must resolve to ids present in that layout.
 */
public final class ActivityEditBabyBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final EditText editText;

    @NonNull
    public final TextView tvNext;

    @NonNull
    public final TextView tvTitle;

    private ActivityEditBabyBinding(@NonNull ConstraintLayout rootView,
            @NonNull EditText editText, @NonNull TextView tvNext,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.editText = editText;
        this.tvNext = tvNext;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEditBabyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEditBabyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is deferred to the explicit addView below, so here parent only supplies layout
        // params. With attachToParent true, a null parent makes addView throw
        // NullPointerException.
        View root = inflater.inflate(com.melnora.app.R.layout.activity_edit_baby, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEditBabyBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its resource name.
        int id;
        missingId: {
            // A fixed integer id: the lookup finds the edit text only if a view in the tree
            // carries exactly this value.
            id = 2131362017;
            EditText editText = rootView.findViewById(id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.tv_next;
            TextView tvNext = rootView.findViewById(id);
            if (tvNext == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root cast happens only after every child is found, so a tree whose top view is
            // not a ConstraintLayout fails here with ClassCastException rather than with the
            // missing-view message.
            return new ActivityEditBabyBinding((ConstraintLayout) rootView, editText, tvNext,
                    tvTitle);
        }
        // id still holds the value of the failed lookup, so the message names that view;
        // getResourceName throws its own exception if the value maps to no resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
