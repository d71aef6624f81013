/*
 * Holds typed references to the seven required views of the layout_item_achievement layout, whose
 * root is a LinearLayout. inflate creates the tree and passes it to bind. bind looks the views up
 * by id in a fixed order and gives them to the private constructor. The first absent id stops the
 * search and is reported in a NullPointerException, so a layout missing several ids names only the
 * earliest in that order.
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
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

public final class AchievementItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imageView;

    /**
     * A LinearLayout found by the linearLayout id inside the root. It is distinct from rootView
     * unless the root itself carries that id, since findViewById also checks the view it is called
     * on.
     */
    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    /**
     * Filled from the tv_value id, not a tv_third id, unlike the other three text fields whose ids
     * follow their names.
     */
    @NonNull
    public final TextView thirdText;

    @NonNull
    public final TextView fourthText;

    private AchievementItemBinding(@NonNull LinearLayout rootView,
                                   @NonNull ImageView imageView,
                                   @NonNull LinearLayout linearLayout,
                                   @NonNull ProgressBar progressBar,
                                   @NonNull TextView firstText,
                                   @NonNull TextView secondText,
                                   @NonNull TextView thirdText,
                                   @NonNull TextView fourthText) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.linearLayout = linearLayout;
        this.progressBar = progressBar;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AchievementItemBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means no layout params come from a container, and the root is returned
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AchievementItemBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but with attachToRoot false gives the root layout params
        // matching that parent without adding it. The addView below does the attaching and needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.layout_item_achievement, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AchievementItemBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its id.
        int id;
        missingId: {
            // Each findViewById result is assigned to a typed local. A view with the right id but
            // a different class therefore throws ClassCastException here instead of being reported
            // as missing.
            id = R.id.imageView;
            ImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.linearLayout;
            LinearLayout linearLayout = rootView.findViewById(id);
            if (linearLayout == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.tv_first;
            TextView firstText = rootView.findViewById(id);
            if (firstText == null) {
                break missingId;
            }

            id = R.id.tv_second;
            TextView secondText = rootView.findViewById(id);
            if (secondText == null) {
                break missingId;
            }

            id = R.id.tv_value;
            TextView thirdText = rootView.findViewById(id);
            if (thirdText == null) {
                break missingId;
            }

            id = R.id.tv_fourth;
            TextView fourthText = rootView.findViewById(id);
            if (fourthText == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout.
            return new AchievementItemBinding((LinearLayout) rootView, imageView, linearLayout,
                    progressBar, firstText, secondText, thirdText, fourthText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
