/*
 * Inflates or wraps the layout_dialog_text layout and keeps four TextViews: firstText, secondText,
 * thirdText and titleText. These are found by the ids text, text_1, text_2 and tv_title. bind
 * searches for them in that order and stops at the first one absent. inflate returns a detached
 * root, optionally attached by hand, and then calls bind. The returned binding exposes the four
 * texts as final fields, with getRoot giving the ConstraintLayout root.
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
 * Uses two R classes. The layout and the three text ids are read through the fully qualified
 * com.melnora.app.R, while the imported R is com.zenlenix.R.
 */
public final class LayoutDialogTextBinding implements ViewBinding {
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final TextView thirdText;
    @NonNull
    public final TextView titleText;
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Argument order matters: bind passes the texts found for text, text_1 and text_2 as first,
     * second and third, with tv_title last.
     */
    private LayoutDialogTextBinding(@NonNull ConstraintLayout rootView, @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutDialogTextBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent and false, so nothing is attached and no parent layout params are
        // built.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDialogTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false returns the layout root rather than the parent, which bind casts to
        // ConstraintLayout. attachToParent true needs a non-null parent.
        View root = inflater.inflate(com.melnora.app.R.layout.layout_dialog_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDialogTextBinding bind(@NonNull View rootView) {
        // Only a failure branch assigns this; if all four texts are found, bind returns before the
        // throw.
        int id;
        TextView firstText = (TextView) rootView.findViewById(com.melnora.app.R.id.text);
        if (firstText == null) {
            id = com.melnora.app.R.id.text;
        } else {
            TextView secondText = (TextView) rootView.findViewById(com.melnora.app.R.id.text_1);
            if (secondText == null) {
                id = com.melnora.app.R.id.text_1;
            } else {
                TextView thirdText = (TextView) rootView.findViewById(com.melnora.app.R.id.text_2);
                if (thirdText == null) {
                    id = com.melnora.app.R.id.text_2;
                } else {
                    // This R is the imported com.zenlenix.R, so tv_title is looked up by that
                    // class's id, not the app's.
                    TextView titleText = (TextView) rootView.findViewById(R.id.tv_title);
                    if (titleText == null) {
                        id = R.id.tv_title;
                    } else {
                        // Reached only when all four texts exist; a root that is not a
                        // ConstraintLayout fails the cast.
                        return new LayoutDialogTextBinding((ConstraintLayout) rootView, firstText, secondText, thirdText, titleText);
                    }
                }
            }
        }
        // For example, if text is found but text_1 is not, the message names text_1, and text_2
        // and tv_title are never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
