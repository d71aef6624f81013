/*
 * Wraps the layout_dialog_achievement_get layout's ten required children in one object, reached by
 * typed final fields. inflate creates the layout and passes its root to bind. bind looks the
 * children up in a fixed order and builds the object only if all are found. The first missing
 * child raises a NullPointerException with its resource name. The root must be a ConstraintLayout
 * for the final cast to succeed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

public final class LayoutDialogAchievementGetBinding implements ViewBinding {
    /**
     * Returned by getRoot, and not exposed as a field.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView avatarView;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final LinearLayout panelLayout;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView fourthText;
    @NonNull
    public final TextView fifthText;
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final TextView thirdText;

    /**
     * The parameter order follows bind's lookups, not the field declarations; panelLayout comes
     * last here. Keep the call in bind in step with this list.
     */
    private LayoutDialogAchievementGetBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView avatarView, @NonNull ImageView iconView,
            @NonNull LinearLayout bottomLayout, @NonNull ProgressBar progressBar,
            @NonNull TextView fourthText, @NonNull TextView fifthText,
            @NonNull TextView firstText, @NonNull TextView secondText,
            @NonNull TextView thirdText,
            @NonNull LinearLayout panelLayout) {
        this.rootView = rootView;
        this.avatarView = avatarView;
        this.bottomLayout = bottomLayout;
        this.iconView = iconView;
        this.panelLayout = panelLayout;
        this.progressBar = progressBar;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDialogAchievementGetBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDialogAchievementGetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; a parent only shapes the layout params, and the branch
        // below does any attaching.
        View root = inflater.inflate(R.layout.layout_dialog_achievement_get, parent, false);
        // A true flag requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDialogAchievementGetBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its id.
        int id;
        // id is set before each lookup, so a break out of this block carries the failing id to the
        // error path after it.
        missingId:
        {
            id = R.id.avatarView;
            ImageView avatarView = rootView.findViewById(id);
            if (avatarView == null) {
                break missingId;
            }

            id = R.id.iconView;
            ImageView iconView = rootView.findViewById(id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.bottomLayout;
            LinearLayout bottomLayout = rootView.findViewById(id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            // Numeric ids are searched by findViewById exactly like R fields. If one is missing,
            // the message shows whatever name the resources give that number.
            id = 2131362560;
            TextView fourthText = rootView.findViewById(id);
            if (fourthText == null) {
                break missingId;
            }

            id = 2131362573;
            TextView fifthText = rootView.findViewById(id);
            if (fifthText == null) {
                break missingId;
            }

            id = 2131362606;
            TextView firstText = rootView.findViewById(id);
            if (firstText == null) {
                break missingId;
            }

            id = 2131362631;
            TextView secondText = rootView.findViewById(id);
            if (secondText == null) {
                break missingId;
            }

            id = 2131362646;
            TextView thirdText = rootView.findViewById(id);
            if (thirdText == null) {
                break missingId;
            }

            // This lookup is last, so when several views are missing, this one is reported only if
            // every earlier one was found.
            id = R.id.view;
            LinearLayout panelLayout = rootView.findViewById(id);
            if (panelLayout == null) {
                break missingId;
            }

            // Reached only after all ten views were found. The root cast throws ClassCastException
            // for any other root type.
            return new LayoutDialogAchievementGetBinding((ConstraintLayout) rootView, avatarView,
                    iconView, bottomLayout, progressBar, fourthText, fifthText,
                    firstText, secondText, thirdText, panelLayout);
        }
        // getResourceName resolves the failing id into a full name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
