/*
 * Binds layout_upgrade_failed, holding its ConstraintLayout root and two required TextViews.
 * inflate creates the hierarchy and calls bind. bind checks textFirst, then titleText, returning a
 * binding only when both are found and otherwise throwing a NullPointerException naming the
 * missing id.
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

public final class UpgradeFailedBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView textFirst;

    @NonNull
    public final TextView titleText;

    private UpgradeFailedBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView textFirst, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.textFirst = textFirst;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UpgradeFailedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UpgradeFailedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout comes from the app's R, qualified because the imported R is another class.
        // addView is called on the parent, so a true attachToParent needs a non-null parent.
        View root = inflater.inflate(com.melnora.app.R.layout.layout_upgrade_failed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UpgradeFailedBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // textFirst is looked up by an integer literal rather than an R field, so the literal
            // must match the intended view's id in the build.
            id = 2131362597;
            TextView textFirst = rootView.findViewById(2131362597);
            if (textFirst == null) {
                break missingId;
            }

            // The unqualified R is com.zenlenix.R here, so tv_title is that library's id.
            id = R.id.tv_title;
            TextView titleText = rootView.findViewById(R.id.tv_title);
            if (titleText == null) {
                break missingId;
            }

            // The cast requires the root to be a ConstraintLayout and throws ClassCastException
            // otherwise.
            return new UpgradeFailedBinding((ConstraintLayout) rootView, textFirst, titleText);
        }
        // Example: if the literal id finds no view, id still holds that integer, and
        // getResourceName turns it into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
