/*
 * Holds typed references to ten required views of the activity_my_profile1 layout under a
 * ConstraintLayout root. inflate builds the tree and passes it to bind. bind looks the views up by
 * id one after another and hands them to the private constructor, so every field is final and
 * non-null once a binding exists. The first id not found ends the lookups and is reported in a
 * NullPointerException, so a layout missing several ids shows only the earliest in bind's order.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.shehuan.niv.NiceImageView;
import com.melnora.app.R;

public final class MyProfileActivityBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout frameContainer;

    /**
     * Typed as NiceImageView and filled from the library iv_avatar id, so the layout's avatar view
     * must use both that class and that id.
     */
    @NonNull
    public final NiceImageView avatarImage;

    @NonNull
    public final ImageView imageView;

    /**
     * A RelativeLayout despite its ll_avatar id. The view in the layout must be a RelativeLayout
     * or bind throws ClassCastException.
     */
    @NonNull
    public final RelativeLayout avatarLayout;

    @NonNull
    public final LinearLayout viewLayout;

    @NonNull
    public final TextView birthText;

    @NonNull
    public final TextView genderText;

    /**
     * Filled from the tv_grade id.
     */
    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView mobileText;

    /**
     * Filled from the tv_value id.
     */
    @NonNull
    public final TextView valueText;

    private MyProfileActivityBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull FrameLayout frameContainer,
                                     @NonNull NiceImageView avatarImage,
                                     @NonNull ImageView imageView,
                                     @NonNull RelativeLayout avatarLayout,
                                     @NonNull LinearLayout viewLayout,
                                     @NonNull TextView birthText,
                                     @NonNull TextView genderText,
                                     @NonNull TextView textView,
                                     @NonNull TextView mobileText,
                                     @NonNull TextView valueText) {
        this.rootView = rootView;
        this.frameContainer = frameContainer;
        this.avatarImage = avatarImage;
        this.imageView = imageView;
        this.avatarLayout = avatarLayout;
        this.viewLayout = viewLayout;
        this.birthText = birthText;
        this.genderText = genderText;
        this.textView = textView;
        this.mobileText = mobileText;
        this.valueText = valueText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MyProfileActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a root that is not attached and has no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MyProfileActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes layout params. addView below attaches when asked, so
        // attachToParent true needs a non-null parent or a NullPointerException follows.
        View root = inflater.inflate(R.layout.activity_my_profile1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MyProfileActivityBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its id.
        int id;
        missingId: {
            id = R.id.frameContainer;
            FrameLayout frameContainer = rootView.findViewById(id);
            if (frameContainer == null) {
                break missingId;
            }

            // Only this id comes from com.zenlenix.R; the other nine come from the app's R.
            id = com.zenlenix.R.id.iv_avatar;
            NiceImageView avatarImage = rootView.findViewById(id);
            if (avatarImage == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.ll_avatar;
            RelativeLayout avatarLayout = rootView.findViewById(id);
            if (avatarLayout == null) {
                break missingId;
            }

            id = R.id.ll_view;
            LinearLayout viewLayout = rootView.findViewById(id);
            if (viewLayout == null) {
                break missingId;
            }

            id = R.id.tv_birth;
            TextView birthText = rootView.findViewById(id);
            if (birthText == null) {
                break missingId;
            }

            id = R.id.tv_gender;
            TextView genderText = rootView.findViewById(id);
            if (genderText == null) {
                break missingId;
            }

            id = R.id.tv_grade;
            TextView textView = rootView.findViewById(id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.tv_mobile;
            TextView mobileText = rootView.findViewById(id);
            if (mobileText == null) {
                break missingId;
            }

            id = R.id.tv_value;
            TextView valueText = rootView.findViewById(id);
            if (valueText == null) {
                break missingId;
            }

            // All ten lookups succeeded. The cast still throws ClassCastException if the layout's
            // root is not a ConstraintLayout.
            return new MyProfileActivityBinding((ConstraintLayout) rootView, frameContainer,
                    avatarImage, imageView, avatarLayout, viewLayout, birthText, genderText,
                    textView, mobileText, valueText);
        }
        // id holds the failed lookup. For example, if tv_birth and tv_mobile are both absent, the
        // message names tv_birth, since it is tried first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
