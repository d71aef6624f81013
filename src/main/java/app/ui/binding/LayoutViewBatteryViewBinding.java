/*
 * Inflates or wraps the layout_view_battery_view_3 layout and keeps three children. These are an
 * image (id icon), a LinearLayout (id layout) and a text (id tv_battery), under a ConstraintLayout
 * root. bind finds them in that order and builds the binding only if all three exist; otherwise it
 * throws, naming the first one missing. inflate creates the tree detached, attaches it on request,
 * and calls bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

public final class LayoutViewBatteryViewBinding implements ViewBinding {
    @NonNull
    public final ImageView image;
    @NonNull
    public final LinearLayout layout;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView text;

    /**
     * Private; bind is the only caller and passes already-checked children.
     */
    private LayoutViewBatteryViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image, @NonNull LinearLayout layout, @NonNull TextView text) {
        this.rootView = rootView;
        this.image = image;
        this.layout = layout;
        this.text = text;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutViewBatteryViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for a detached root with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutViewBatteryViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the layout root as the return value; attachToParent true requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.layout_view_battery_view_3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutViewBatteryViewBinding bind(@NonNull View rootView) {
        // Holds the id of the first missing child; the all-found path returns before it is read.
        int id;
        // findViewById is generic here, so the type comes from the assignment. A view of the wrong
        // class throws ClassCastException rather than being reported as missing. The field is
        // named image, but the id searched is icon.
        ImageView image =  rootView.findViewById(R.id.icon);
        if (image == null) {
            id = R.id.icon;
        } else {
            LinearLayout layout =  rootView.findViewById(R.id.layout);
            if (layout == null) {
                id = R.id.layout;
            } else {
                TextView text =  rootView.findViewById(R.id.tv_battery);
                if (text == null) {
                    id = R.id.tv_battery;
                } else {
                    return new LayoutViewBatteryViewBinding((ConstraintLayout) rootView, image, layout, text);
                }
            }
        }
        // For example, with icon and layout present but tv_battery absent, the message names
        // tv_battery.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
