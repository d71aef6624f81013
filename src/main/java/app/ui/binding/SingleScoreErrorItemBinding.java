/*
 * Binds layout_item_single_score_error, exposing its ConstraintLayout root and three required
 * TextViews. inflate creates the hierarchy and passes it to bind. bind looks up textFirst,
 * textSecond and titleText in that order and returns a binding only if all three exist. Otherwise
 * it throws a NullPointerException naming the first id not found.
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
 * Binds layout_item_single_score_error. The unqualified R here is com.zenlenix.R, so tv_title is
 * that library's id while the layout and textSecond come from the app's R. The root must be a
 * ConstraintLayout.
 */
public final class SingleScoreErrorItemBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView textFirst;

    @NonNull
    public final TextView textSecond;

    @NonNull
    public final TextView titleText;

    private SingleScoreErrorItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView textFirst, @NonNull TextView textSecond,
            @NonNull TextView titleText) {
        this.rootView = rootView;
        this.textFirst = textFirst;
        this.textSecond = textSecond;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SingleScoreErrorItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SingleScoreErrorItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is qualified with the app's R because the imported R is a different class; a
        // true attachToParent needs a non-null parent, since the root is added to it manually.
        View root = inflater.inflate(com.melnora.app.R.layout.layout_item_single_score_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SingleScoreErrorItemBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // textFirst is looked up by an integer literal rather than an R field, so that value
            // must match the intended view's id in the build.
            id = 2131362560;
            TextView textFirst = rootView.findViewById(2131362560);
            if (textFirst == null) {
                break missingId;
            }

            // textSecond is qualified with the app's R because the imported R is com.zenlenix.R.
            id = com.melnora.app.R.id.textSecond;
            TextView textSecond = rootView.findViewById(com.melnora.app.R.id.textSecond);
            if (textSecond == null) {
                break missingId;
            }

            // titleText is checked last, so its id is reported only when both earlier text views
            // were found.
            id = R.id.tv_title;
            TextView titleText = rootView.findViewById(R.id.tv_title);
            if (titleText == null) {
                break missingId;
            }

            // The cast requires the root to be a ConstraintLayout and throws ClassCastException
            // otherwise.
            return new SingleScoreErrorItemBinding((ConstraintLayout) rootView, textFirst, textSecond,
                    titleText);
        }
        // Example: if textFirst is found but textSecond is not, id holds the app's textSecond id,
        // and getResourceName reports it under the app's package.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
