/*
 * Inflates activity_new_hand_guide and exposes sixteen of its views, plus the root, as final
 * fields typed to match each element, including the custom BatteryView3 and NewHandTestView.
 * inflate builds the view tree and hands its root to bind. bind resolves the ids one at a time in
 * field order and stops at the first absent one with a NullPointerException naming it. Every id
 * comes from com.melnora.app.R except tv_next, which is taken from com.zenlenix.R.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;
import com.melnora.app.view.BatteryView3;
import com.melnora.app.widget.NewHandTestView;

public final class ActivityNewHandGuideBinding implements ViewBinding {

    /**
     * Held privately and exposed only through getRoot; typed as ConstraintLayout because bind
     * casts the root to that class.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final BatteryView3 batteryView;

    /**
     * Typed as plain View, so only base View methods apply without a cast; the same holds for
     * wrapView.
     */
    @NonNull
    public final android.view.View editOffsetMask;

    @NonNull
    public final FrameLayout frameContainer;

    /**
     * A separate FrameLayout from frameContainer, found under its own id, frameContainer1.
     */
    @NonNull
    public final FrameLayout frameContainer1;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final ImageView tipBottomIcon;

    @NonNull
    public final LinearLayout strokeTipLayout;

    @NonNull
    public final TextView currentStateText;

    @NonNull
    public final TextView editOffsetText;

    @NonNull
    public final TextView editOffsetTipText;

    @NonNull
    public final TextView learnMoreText;

    @NonNull
    public final TextView nextText;

    @NonNull
    public final TextView poseTipText;

    @NonNull
    public final LinearLayout viewTipLayout;

    @NonNull
    public final android.view.View wrapView;

    @NonNull
    public final NewHandTestView writeView;

    /**
     * Only bind calls this, and only after all sixteen lookups succeed, so no field is null. Many
     * parameters share a type, so swapping two TextView arguments in bind's call would still
     * compile and bind the wrong views.
     */
    private ActivityNewHandGuideBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull BatteryView3 batteryView,
            @NonNull android.view.View editOffsetMask,
            @NonNull FrameLayout frameContainer,
            @NonNull FrameLayout frameContainer1,
            @NonNull ImageView backButton,
            @NonNull ImageView tipBottomIcon,
            @NonNull LinearLayout strokeTipLayout,
            @NonNull TextView currentStateText,
            @NonNull TextView editOffsetText,
            @NonNull TextView editOffsetTipText,
            @NonNull TextView learnMoreText,
            @NonNull TextView nextText,
            @NonNull TextView poseTipText,
            @NonNull LinearLayout viewTipLayout,
            @NonNull android.view.View wrapView,
            @NonNull NewHandTestView writeView
    ) {
        this.rootView = rootView;
        this.batteryView = batteryView;
        this.editOffsetMask = editOffsetMask;
        this.frameContainer = frameContainer;
        this.frameContainer1 = frameContainer1;
        this.backButton = backButton;
        this.tipBottomIcon = tipBottomIcon;
        this.strokeTipLayout = strokeTipLayout;
        this.currentStateText = currentStateText;
        this.editOffsetText = editOffsetText;
        this.editOffsetTipText = editOffsetTipText;
        this.learnMoreText = learnMoreText;
        this.nextText = nextText;
        this.poseTipText = poseTipText;
        this.viewTipLayout = viewTipLayout;
        this.wrapView = wrapView;
        this.writeView = writeView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNewHandGuideBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent: the root gets no parent-derived layout params and
        // stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNewHandGuideBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The inflater gets false for attaching; when asked, attaching is done by hand below, so
        // bind always receives the layout's own root.
        View root = inflater.inflate(R.layout.activity_new_hand_guide, parent, false);
        // A true attachToParent with a null parent throws a NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNewHandGuideBinding bind(@NonNull View rootView) {
        // Set before each lookup so that, after a break, it still names the view that was not
        // found.
        int id;
        missingId:
        {
            // Lookups run in field order, so when two views are missing only the earlier one in
            // this sequence is reported.
            id = R.id.batteryView;
            BatteryView3 batteryView = rootView.findViewById(id);
            if (batteryView == null) {
                break missingId;
            }

            id = R.id.edit_offset_mask;
            android.view.View editOffsetMask = rootView.findViewById(id);
            if (editOffsetMask == null) {
                break missingId;
            }

            id = R.id.frameContainer;
            FrameLayout frameContainer = rootView.findViewById(id);
            if (frameContainer == null) {
                break missingId;
            }

            id = R.id.frameContainer1;
            FrameLayout frameContainer1 = rootView.findViewById(id);
            if (frameContainer1 == null) {
                break missingId;
            }

            id = R.id.iv_activity_back;
            ImageView backButton = rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.iv_tip_bottom;
            ImageView tipBottomIcon = rootView.findViewById(id);
            if (tipBottomIcon == null) {
                break missingId;
            }

            id = R.id.ll_stroke_tip;
            LinearLayout strokeTipLayout = rootView.findViewById(id);
            if (strokeTipLayout == null) {
                break missingId;
            }

            id = R.id.tv_current_state;
            TextView currentStateText = rootView.findViewById(id);
            if (currentStateText == null) {
                break missingId;
            }

            id = R.id.tv_edit_offset;
            TextView editOffsetText = rootView.findViewById(id);
            if (editOffsetText == null) {
                break missingId;
            }

            id = R.id.tv_edit_offset_tip;
            TextView editOffsetTipText = rootView.findViewById(id);
            if (editOffsetTipText == null) {
                break missingId;
            }

            id = R.id.tv_learn_more;
            TextView learnMoreText = rootView.findViewById(id);
            if (learnMoreText == null) {
                break missingId;
            }

            // This is the only id here taken from com.zenlenix.R, so the layout's next text view
            // must carry that module's tv_next id.
            id = com.zenlenix.R.id.tv_next;
            TextView nextText = rootView.findViewById(id);
            if (nextText == null) {
                break missingId;
            }

            id = R.id.tv_pose_tip;
            TextView poseTipText = rootView.findViewById(id);
            if (poseTipText == null) {
                break missingId;
            }

            id = R.id.view_tip;
            LinearLayout viewTipLayout = rootView.findViewById(id);
            if (viewTipLayout == null) {
                break missingId;
            }

            id = R.id.wrap_view;
            android.view.View wrapView = rootView.findViewById(id);
            if (wrapView == null) {
                break missingId;
            }

            id = R.id.writeView;
            NewHandTestView writeView = rootView.findViewById(id);
            if (writeView == null) {
                break missingId;
            }

            // The root is cast only after every lookup succeeds. A root that is not a
            // ConstraintLayout throws ClassCastException here instead of the missing-view error.
            return new ActivityNewHandGuideBinding(
                    (ConstraintLayout) rootView,
                    batteryView,
                    editOffsetMask,
                    frameContainer,
                    frameContainer1,
                    backButton,
                    tipBottomIcon,
                    strokeTipLayout,
                    currentStateText,
                    editOffsetText,
                    editOffsetTipText,
                    learnMoreText,
                    nextText,
                    poseTipText,
                    viewTipLayout,
                    wrapView,
                    writeView
            );
        }
        // getResourceName turns the int id into a package:type/entry string, so the message reads
        // like Missing required view with ID: <package>:id/writeView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
