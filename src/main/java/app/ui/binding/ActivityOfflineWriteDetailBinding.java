/*
 * Binds activity_offline_write_detail, whose tree holds a frame container, an image, a scroll
 * view, a title text and a custom write view. The inflate overloads produce the view tree and
 * finish through bind, which resolves the five children in declaration order and stops at the
 * first absent one. The ids come from three sources: the imported R class, a second, fully
 * qualified R class for the scroll view, and one fixed integer. Each id must equal the one a view
 * actually carries in the inflated tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;
import com.melnora.app.preprimary.CustomWriteView;

public final class ActivityOfflineWriteDetailBinding implements ViewBinding {

    /**
     * Returned by getRoot. It is the view passed to bind, after a cast, so it is the same object
     * the caller inflated.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout frameContainer;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView tvWorksTitle;

    /**
     * Typed as CustomWriteView, so if the layout puts this id on a view of another class, the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final CustomWriteView writeView;

    private ActivityOfflineWriteDetailBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout frameContainer, @NonNull ImageView imageView,
            @NonNull ScrollView scrollView, @NonNull TextView tvWorksTitle,
            @NonNull CustomWriteView writeView) {
        this.rootView = rootView;
        this.frameContainer = frameContainer;
        this.imageView = imageView;
        this.scrollView = scrollView;
        this.tvWorksTitle = tvWorksTitle;
        this.writeView = writeView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityOfflineWriteDetailBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Equivalent to passing a null parent and false: the root gets no layout params derived
        // from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOfflineWriteDetailBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_offline_write_detail, parent, false);
        // Requires a non-null parent when true; addView on null throws NullPointerException before
        // bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityOfflineWriteDetailBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its resource name.
        int id;
        missingId: {
            id = R.id.frameContainer;
            FrameLayout frameContainer = rootView.findViewById(id);
            if (frameContainer == null) {
                break missingId;
            }

            // A fixed integer id: the image view is found only if it carries exactly this value.
            id = 2131362135;
            ImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            // This id is read through com.zenlenix.R while the layout comes from com.melnora.app.R.
            // The lookup fails unless the layout holds a view with this id value.
            id = com.zenlenix.R.id.scrollView;
            ScrollView scrollView = rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.tv_works_title;
            TextView tvWorksTitle = rootView.findViewById(id);
            if (tvWorksTitle == null) {
                break missingId;
            }

            id = R.id.writeView;
            CustomWriteView writeView = rootView.findViewById(id);
            if (writeView == null) {
                break missingId;
            }

            // Reached only when all five lookups returned non-null, so every field of the holder
            // is set.
            return new ActivityOfflineWriteDetailBinding((ConstraintLayout) rootView, frameContainer,
                    imageView, scrollView, tvWorksTitle, writeView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
