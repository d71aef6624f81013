/*
 * Inflates layout_dialog_pen_state and binds fourteen of its views, among them a Button, a Switch
 * and a RelativeLayout, into final fields under a ConstraintLayout root. bind resolves the ids one
 * by one and throws a NullPointerException naming the first id it cannot find. Field names do not
 * follow the ids: statusText is bound to tv_auto_grade and valueText to tv_firm_light, so the bind
 * body is the only map between them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

public final class LayoutDialogPenStateBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView titleText;

    /**
     * Bound to tv_action but typed Button. findViewById's result is cast to the declared type, so
     * the view under that id must be a Button or a subclass of it, or a ClassCastException
     * follows.
     */
    @NonNull
    public final Button actionButton;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final ImageView firmArrowIcon;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final RelativeLayout relativeLayout;

    /**
     * Typed as android.widget.Switch, so the view under the toggle id must be that class or a
     * subclass of it.
     */
    @NonNull
    public final Switch toggleSwitch;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final TextView tipText;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final TextView noteText;

    @NonNull
    public final LinearLayout viewLayout;

    /**
     * Only bind calls this, after all fourteen lookups succeed. Nine arguments are TextView or
     * TextView-derived, so their order must match bind's call exactly.
     */
    private LayoutDialogPenStateBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView titleText,
            @NonNull Button actionButton,
            @NonNull ImageView iconImage,
            @NonNull ImageView firmArrowIcon,
            @NonNull LinearLayout contentLayout,
            @NonNull RelativeLayout relativeLayout,
            @NonNull Switch toggleSwitch,
            @NonNull TextView statusText,
            @NonNull TextView hintText,
            @NonNull TextView valueText,
            @NonNull TextView tipText,
            @NonNull TextView labelText,
            @NonNull TextView noteText,
            @NonNull LinearLayout viewLayout
    ) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.iconImage = iconImage;
        this.firmArrowIcon = firmArrowIcon;
        this.contentLayout = contentLayout;
        this.relativeLayout = relativeLayout;
        this.toggleSwitch = toggleSwitch;
        this.statusText = statusText;
        this.hintText = hintText;
        this.valueText = valueText;
        this.tipText = tipText;
        this.labelText = labelText;
        this.noteText = noteText;
        this.viewLayout = viewLayout;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDialogPenStateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDialogPenStateBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Attaching is left to the check below, so bind receives the layout's own root rather than
        // parent.
        View root = inflater.inflate(R.layout.layout_dialog_pen_state, parent, false);
        // A true attachToParent with a null parent fails at addView with a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDialogPenStateBinding bind(@NonNull View rootView) {
        // Each step stores its id here first, so the throw below names whichever lookup broke out.
        int id;
        missingId:
        {
            id = R.id.title_text;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.tv_action;
            Button actionButton = rootView.findViewById(id);
            if (actionButton == null) {
                break missingId;
            }

            // This id is written as an integer literal instead of an R field; the lookup and the
            // missing-view path handle it like the other ids.
            id = 2131362142;
            ImageView iconImage = rootView.findViewById(id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.iv_firm_arrow;
            ImageView firmArrowIcon = rootView.findViewById(id);
            if (firmArrowIcon == null) {
                break missingId;
            }

            id = R.id.linear_content;
            LinearLayout contentLayout = rootView.findViewById(id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.relativeLayout;
            RelativeLayout relativeLayout = rootView.findViewById(id);
            if (relativeLayout == null) {
                break missingId;
            }

            id = R.id.toggle;
            Switch toggleSwitch = rootView.findViewById(id);
            if (toggleSwitch == null) {
                break missingId;
            }

            // statusText and hintText take the two auto_grade ids; valueText, tipText, labelText
            // and noteText then take the four firm ids in order.
            id = R.id.tv_auto_grade;
            TextView statusText = rootView.findViewById(id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.tv_auto_grade_msg;
            TextView hintText = rootView.findViewById(id);
            if (hintText == null) {
                break missingId;
            }

            id = R.id.tv_firm_light;
            TextView valueText = rootView.findViewById(id);
            if (valueText == null) {
                break missingId;
            }

            id = R.id.tv_firm_light_msg;
            TextView tipText = rootView.findViewById(id);
            if (tipText == null) {
                break missingId;
            }

            id = R.id.tv_firm_title;
            TextView labelText = rootView.findViewById(id);
            if (labelText == null) {
                break missingId;
            }

            id = R.id.tv_firm_title2;
            TextView noteText = rootView.findViewById(id);
            if (noteText == null) {
                break missingId;
            }

            id = R.id.view;
            LinearLayout viewLayout = rootView.findViewById(id);
            if (viewLayout == null) {
                break missingId;
            }

            // The root is cast only after all lookups pass, so a wrong root type shows up as a
            // ClassCastException here.
            return new LayoutDialogPenStateBinding(
                    (ConstraintLayout) rootView,
                    titleText,
                    actionButton,
                    iconImage,
                    firmArrowIcon,
                    contentLayout,
                    relativeLayout,
                    toggleSwitch,
                    statusText,
                    hintText,
                    valueText,
                    tipText,
                    labelText,
                    noteText,
                    viewLayout
            );
        }
        // Builds the message from the resource name of the id stored at the lookup that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
