/*
 * Wraps the layout_item_single_score_right layout in one object holding an image, a title and the
 * root LinearLayout. bind looks up the two children by id, and the container field is the root
 * itself. A missing child raises a NullPointerException naming its resource.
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
import androidx.viewbinding.ViewBinding;

import com.zenlenix.R;

public final class ItemSingleScoreRightBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView titleView;

    /**
     * The root is stored twice: privately for getRoot and publicly as container.
     */
    private ItemSingleScoreRightBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView, @NonNull TextView titleView, @NonNull LinearLayout container) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.titleView = titleView;
        this.container = container;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSingleScoreRightBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSingleScoreRightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout comes from the app's R class, while the ids in bind come from the imported R
        // class. Both classes must agree on the same layout contents.
        View root = inflater.inflate(com.melnora.app.R.layout.layout_item_single_score_right, parent, false);
        // Attaching is done here rather than by the inflater, so a true flag needs a non-null
        // parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSingleScoreRightBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its id.
        int id;
        missingId:
        {
            // Each lookup records its id before searching, so a break leaves id pointing at the
            // missing view.
            id = R.id.imageView;
            ImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView titleView = rootView.findViewById(id);
            if (titleView == null) {
                break missingId;
            }

            // The root is used as the container with no lookup. The cast throws ClassCastException
            // if the root is not a LinearLayout.
            LinearLayout container = (LinearLayout) rootView;
            return new ItemSingleScoreRightBinding((LinearLayout) rootView, imageView, titleView,
                    container);
        }
        // Reached only by a break. For example, a layout lacking tv_title produces a message
        // naming tv_title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
