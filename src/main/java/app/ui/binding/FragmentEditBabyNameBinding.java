/*
 * Binds the fragment_edit_baby_name layout's ConstraintLayout root and its one required EditText
 * to final fields. inflate builds the tree detached, optionally adds it to a parent, and passes it
 * to bind, which is the only path to the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

public final class FragmentEditBabyNameBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final EditText nameEdit;

    private FragmentEditBabyNameBinding(@NonNull ConstraintLayout rootView, @NonNull EditText nameEdit) {
        this.rootView = rootView;
        this.nameEdit = nameEdit;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEditBabyNameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEditBabyNameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the layout's root is returned; attachToParent true needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.fragment_edit_baby_name, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEditBabyNameBinding bind(@NonNull View rootView) {
        int id;
        // The block is left early only if name_edit is absent, leaving id set for the error below.
        missingId: {
            id = R.id.name_edit;
            EditText nameEdit = rootView.findViewById(id);
            if (nameEdit == null) {
                break missingId;
            }

            // Needs the root element to be a ConstraintLayout, otherwise ClassCastException.
            return new FragmentEditBabyNameBinding((ConstraintLayout) rootView, nameEdit);
        }
        // getResourceName turns the ID into its package:type/entry name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
