/*
 * Inflates activity_contact and binds its icon and title text view into one holder rooted at a
 * ConstraintLayout. Both inflate overloads lead to bind, which looks up each id under the root and
 * throws on the first one it cannot find. Only once every view is found does bind cast the root
 * and build the instance. The layout id comes from com.melnora.app.R, while both view ids come
 * from com.zenlenix.R.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityContactBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView titleText;

    /**
     * Private, so instances come only from bind, after every lookup has returned a non-null view.
     */
    private ActivityContactBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView icon,
            @NonNull TextView titleText
    ) {
        this.rootView = rootView;
        this.icon = icon;
        this.titleText = titleText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityContactBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityContactBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing parent with attach set to false lets parent supply layout params without
        // attaching the view, so the returned root is the inflated layout itself.
        View root = inflater.inflate(com.melnora.app.R.layout.activity_contact, parent, false);
        // If attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityContactBinding bind(@NonNull View rootView) {
        // Each lookup writes its id here before searching, so a break leaves id naming the first
        // missing view; if icon is found but tv_title is not, id holds tv_title.
        int id;
        missingId:
        {
            id = com.zenlenix.R.id.icon;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = com.zenlenix.R.id.tv_title;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            return new ActivityContactBinding((ConstraintLayout) rootView, icon, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
