/*
 * Binds the layout_item_system_course_group_word layout's ConstraintLayout root, three ImageViews
 * and one TextView to final fields. inflate inflates the layout detached, can add it to a parent,
 * then calls bind. bind is the only path to the private constructor and returns an instance only
 * when all four IDs are found.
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

public final class ItemSystemCourseGroupWordBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView backgroundImage;

    @NonNull
    public final ImageView secondImage;

    @NonNull
    public final ImageView thirdImage;

    @NonNull
    public final TextView wordText;

    /**
     * Private; only bind calls it, after every lookup succeeded, with arguments in field order.
     */
    private ItemSystemCourseGroupWordBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backgroundImage,
            @NonNull ImageView secondImage, @NonNull ImageView thirdImage, @NonNull TextView wordText) {
        this.rootView = rootView;
        this.backgroundImage = backgroundImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.wordText = wordText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSystemCourseGroupWordBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSystemCourseGroupWordBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so this returns the layout's root; a non-null parent only supplies
        // layout params from the root's layout_ attributes.
        View root = inflater.inflate(R.layout.layout_item_system_course_group_word, parent, false);
        // attachToParent true requires a non-null parent because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSystemCourseGroupWordBinding bind(@NonNull View rootView) {
        int id;
        // Each null lookup breaks out with id set to that lookup's ID; lookups stop at the first
        // absent view.
        missingId: {
            id = R.id.iv_bg;
            ImageView backgroundImage = rootView.findViewById(id);
            if (backgroundImage == null) {
                break missingId;
            }
            // The view with ID iv_gou is stored in secondImage, so the field name does not follow
            // the ID.
            id = R.id.iv_gou;
            ImageView secondImage = rootView.findViewById(id);
            if (secondImage == null) {
                break missingId;
            }
            // The view with ID iv_new is stored in thirdImage; like every lookup here, a view of
            // another class with this ID throws ClassCastException.
            id = R.id.iv_new;
            ImageView thirdImage = rootView.findViewById(id);
            if (thirdImage == null) {
                break missingId;
            }
            id = R.id.tv_word;
            TextView wordText = rootView.findViewById(id);
            if (wordText == null) {
                break missingId;
            }

            // Requires the layout's root element to be a ConstraintLayout, otherwise
            // ClassCastException.
            return new ItemSystemCourseGroupWordBinding((ConstraintLayout) rootView,
                    backgroundImage, secondImage, thirdImage, wordText);
        }
        // getResourceName expands the remembered ID into its package:type/entry name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
