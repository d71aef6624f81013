/*
 * Inflates or wraps the activity_scan_guide layout and binds seven views. These are the root, two
 * ConstraintLayout groups (ids cl_pentype_1 and cl_pentype_2), an image, a SwitchButton (sb_btn),
 * a help text (tv_for_help) and a title. bind searches for the six children in a fixed order and
 * builds the binding only if all are present; otherwise it throws, naming the first missing id.
 * Both inflate overloads inflate the layout detached, optionally attach it by hand, and pass the
 * root to bind. The fields are final and public except the root, which is reached through getRoot.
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

import com.melnora.app.R;
import com.melnora.app.view.SwitchButton;

public final class ActivityScanGuideBinding implements ViewBinding {
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView helpText;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final SwitchButton switchButton;
    @NonNull
    public final TextView title;
    @NonNull
    public final ConstraintLayout pentype1Layout;
    @NonNull
    public final ConstraintLayout pentype2Layout;

    /**
     * Parameters are positional and ordered differently from the field declarations. When changing
     * this, keep the constructor call in bind in the same order: pentype1Layout, pentype2Layout,
     * image, switchButton, helpText, title.
     */
    private ActivityScanGuideBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull ConstraintLayout pentype1Layout,
                                     @NonNull ConstraintLayout pentype2Layout,
                                     @NonNull ImageView image,
                                     @NonNull SwitchButton switchButton,
                                     @NonNull TextView helpText,
                                     @NonNull TextView title) {
        this.rootView = rootView;
        this.pentype1Layout = pentype1Layout;
        this.pentype2Layout = pentype2Layout;
        this.image = image;
        this.switchButton = switchButton;
        this.helpText = helpText;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityScanGuideBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and false, giving a detached root with no parent layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityScanGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the returned view as the layout root rather than the parent. attachToParent
        // true requires a non-null parent because addView is called on it directly.
        View root = inflater.inflate(R.layout.activity_scan_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityScanGuideBinding bind(@NonNull View rootView) {
        // Receives the id of the first child that findViewById could not find; the all-found path
        // returns before this is read.
        int id;
        // Field names differ from the ids: pentype1Layout comes from cl_pentype_1, switchButton
        // from sb_btn, and helpText from tv_for_help.
        ConstraintLayout pentype1Layout = (ConstraintLayout) rootView.findViewById(R.id.cl_pentype_1);
        if (pentype1Layout == null) {
            id = R.id.cl_pentype_1;
        } else {
            ConstraintLayout pentype2Layout = (ConstraintLayout) rootView.findViewById(R.id.cl_pentype_2);
            if (pentype2Layout == null) {
                id = R.id.cl_pentype_2;
            } else {
                ImageView image = (ImageView) rootView.findViewById(R.id.image);
                if (image == null) {
                    id = R.id.image;
                } else {
                    // SwitchButton is the app's own view class. A view with this id of another
                    // type throws ClassCastException here instead of being reported as missing.
                    SwitchButton switchButton = (SwitchButton) rootView.findViewById(R.id.sb_btn);
                    if (switchButton == null) {
                        id = R.id.sb_btn;
                    } else {
                        TextView helpText = (TextView) rootView.findViewById(R.id.tv_for_help);
                        if (helpText == null) {
                            id = R.id.tv_for_help;
                        } else {
                            // Unlike every other id here, tv_title is read through com.zenlenix.R,
                            // not the app's R.
                            TextView title = (TextView) rootView.findViewById(com.zenlenix.R.id.tv_title);
                            if (title == null) {
                                id = com.zenlenix.R.id.tv_title;
                            } else {
                                // The root is cast to ConstraintLayout, so the layout's top-level
                                // view must be that type even when every child exists.
                                return new ActivityScanGuideBinding(
                                        (ConstraintLayout) rootView,
                                        pentype1Layout,
                                        pentype2Layout,
                                        image,
                                        switchButton,
                                        helpText,
                                        title);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the package:type/name form of the id. For example, with both
        // groups and the image present but sb_btn absent, the message names sb_btn, and later ids
        // are not searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
