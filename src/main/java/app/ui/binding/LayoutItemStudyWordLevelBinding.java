/*
 * Inflates or wraps the layout_item_study_word_level layout: a ConstraintLayout root with one
 * required TextView, id text. inflate produces the root detached, attaches it only on request, and
 * hands it to bind. bind checks for the text view and returns a binding holding both views.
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

public final class LayoutItemStudyWordLevelBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView text;

    private LayoutItemStudyWordLevelBinding(@NonNull ConstraintLayout rootView, @NonNull TextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutItemStudyWordLevelBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflate with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutItemStudyWordLevelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false returns the layout root itself; with attachToParent true a null parent fails at
        // addView.
        View root = inflater.inflate(R.layout.layout_item_study_word_level, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutItemStudyWordLevelBinding bind(@NonNull View rootView) {
        // The only child, so one null check and an immediate throw replace the id variable used
        // elsewhere.
        TextView text = (TextView) rootView.findViewById(R.id.text);
        if (text == null) {
            String missingId = rootView.getResources().getResourceName(R.id.text);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // A root of a type other than ConstraintLayout makes this cast throw ClassCastException.
        return new LayoutItemStudyWordLevelBinding((ConstraintLayout) rootView, text);
    }
}
