/*
 * Holds typed references to the three TextViews of the layout_is_latest_version layout under its
 * ConstraintLayout root. inflate builds the tree and hands it to bind. bind looks up label,
 * tv_current_version and tv_title in that order and passes them to the private constructor. The
 * first absent id is turned into a NullPointerException message.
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

public final class IsLatestVersionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView label;

    /**
     * Filled from the tv_current_version id. The field name and the id differ, so search the
     * layout by the id.
     */
    @NonNull
    public final TextView currentVersionText;

    @NonNull
    public final TextView titleText;

    private IsLatestVersionBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull TextView label,
                                   @NonNull TextView currentVersionText,
                                   @NonNull TextView titleText) {
        this.rootView = rootView;
        this.label = label;
        this.currentVersionText = currentVersionText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IsLatestVersionBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes null and false, so the returned root has no parent and no parent-derived layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IsLatestVersionBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only shapes the root's layout params. Adding the root is left to
        // addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_is_latest_version, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IsLatestVersionBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its id.
        int id;
        missingId: {
            id = R.id.label;
            TextView label = rootView.findViewById(id);
            if (label == null) {
                break missingId;
            }

            id = R.id.tv_current_version;
            TextView currentVersionText = rootView.findViewById(id);
            if (currentVersionText == null) {
                break missingId;
            }

            // Unlike the two ids above, this one comes from com.zenlenix.R, so the layout's
            // TextView must use that library's tv_title id.
            id = com.zenlenix.R.id.tv_title;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a ConstraintLayout.
            return new IsLatestVersionBinding((ConstraintLayout) rootView, label,
                    currentVersionText, titleText);
        }
        // id holds whichever of the three lookups failed, for example the library tv_title id if
        // only that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
