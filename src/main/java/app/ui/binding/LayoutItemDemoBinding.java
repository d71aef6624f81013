/*
 * Inflates layout_item_demo and binds its single tv_demo text view under a ConstraintLayout root,
 * throwing a NullPointerException with the id's resource name if that view is absent.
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

public final class LayoutItemDemoBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView demoText;

    /**
     * Private; bind is the only caller, so demoText is never null.
     */
    private LayoutItemDemoBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView demoText
    ) {
        this.rootView = rootView;
        this.demoText = demoText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutItemDemoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutItemDemoBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The inflater does not attach the view; parent, if given, only supplies layout params,
        // and attaching happens below on request.
        View root = inflater.inflate(R.layout.layout_item_demo, parent, false);
        // Requires a non-null parent when true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutItemDemoBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so the message can name it after a break.
        int id;
        missingId:
        {
            id = R.id.tv_demo;
            TextView demoText = rootView.findViewById(id);
            if (demoText == null) {
                break missingId;
            }

            // With one lookup, reaching this line means tv_demo was found; the root must also be a
            // ConstraintLayout for the cast to succeed.
            return new LayoutItemDemoBinding((ConstraintLayout) rootView, demoText);
        }
        // getResourceName gives the package:id/tv_demo form used in the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
