/*
 * Inflates fragment_new_hand_guide_3 and binds three text views under a ConstraintLayout root.
 * inflate builds the tree and passes its root to bind. bind looks up tv_next, text_one and
 * text_two in that order and throws a NullPointerException naming the first one it cannot find.
 * The binding is built, with the root cast, only when all three are found.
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

import com.zenlenix.R;

/**
 * Binding for fragment_new_hand_guide_3. Plain R in this file is com.zenlenix.R, so text_one and
 * text_two resolve against that module. The layout itself is named through com.melnora.app.R.
 */
public final class FragmentNewHandGuide3Binding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView nextText;

    @NonNull
    public final TextView textOne;

    @NonNull
    public final TextView textTwo;

    /**
     * Private; only bind constructs it, so the three text fields are non-null.
     */
    private FragmentNewHandGuide3Binding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView nextText,
            @NonNull TextView textOne,
            @NonNull TextView textTwo
    ) {
        this.rootView = rootView;
        this.nextText = nextText;
        this.textOne = textOne;
        this.textTwo = textTwo;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentNewHandGuide3Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentNewHandGuide3Binding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The layout is named through com.melnora.app.R here, even though all the view ids in bind
        // resolve through com.zenlenix.R.
        View root = inflater.inflate(com.melnora.app.R.layout.fragment_new_hand_guide_3, parent, false);
        // When true, parent must be non-null, or addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentNewHandGuide3Binding bind(@NonNull View rootView) {
        // Written before each lookup, so a break leaves the id of the first view not found.
        int id;
        missingId:
        {
            // Fully qualified, but it names the same class as the imported R, so all three ids
            // come from one module.
            id = com.zenlenix.R.id.tv_next;
            TextView nextText = rootView.findViewById(id);
            if (nextText == null) {
                break missingId;
            }

            id = R.id.text_one;
            TextView textOne = rootView.findViewById(id);
            if (textOne == null) {
                break missingId;
            }

            id = R.id.text_two;
            TextView textTwo = rootView.findViewById(id);
            if (textTwo == null) {
                break missingId;
            }

            // The cast runs after the lookups, so a non-ConstraintLayout root surfaces as a
            // ClassCastException, not as a missing-view error.
            return new FragmentNewHandGuide3Binding((ConstraintLayout) rootView, nextText, textOne,
                    textTwo);
        }
        // Formats the stored id as package:type/entry, for example ending in id/text_two when only
        // that view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
