/*
 * Binds a list-item layout that shows a pen image and a pen name. bind looks up the image and the
 * text by id and uses the root itself as the container. It returns a binding whose rootView and
 * container are the same ConstraintLayout, or throws naming the missing id.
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

public final class ItemPenBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageView;

    /**
     * The same object as the root, not a separate child view, so changes made through this field
     * affect the whole item.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final TextView textView;

    private ItemPenBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView imageView, @NonNull ConstraintLayout container,
            @NonNull TextView textView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.container = container;
        this.textView = textView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates unattached with no parent; suited to building the view before a caller adds it.
     */
    @NonNull
    public static ItemPenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching and adds the root to parent only when attachToParent is true;
     * parent must then be non-null.
     */
    @NonNull
    public static ItemPenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_item_pen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPenBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.iv_pen;
            ImageView imageView = rootView.findViewById(R.id.iv_pen);
            if (imageView == null) {
                break missingId;
            }

            // The root layout doubles as the container.
            ConstraintLayout container = (ConstraintLayout) rootView;

            // The cast above runs before this lookup, so a root that is not a ConstraintLayout
            // fails with ClassCastException even when iv_pen was found, before tv_pen_name is
            // checked.
            id = R.id.tv_pen_name;
            TextView textView = rootView.findViewById(R.id.tv_pen_name);
            if (textView == null) {
                break missingId;
            }

            // container is passed twice, as the root and as the container field, so getRoot() and
            // container are the same instance.
            return new ItemPenBinding(container, imageView, container, textView);
        }
        // If iv_pen is found but tv_pen_name is not, id still holds tv_pen_name here, and the
        // message names that entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
