/*
 * Inflates activity_system_course_write_history and gathers its views into final fields, among
 * them a RecyclerView and the custom SystemHistoryWriteView. bind checks thirteen ids in turn,
 * reports the first absent one by resource name, and then builds the binding with the root cast to
 * ConstraintLayout. contentLayout is never looked up: it is the root itself, so rootView and
 * contentLayout are one object.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;
import com.melnora.app.widget.SystemHistoryWriteView;

/**
 * Binding for activity_system_course_write_history. Its ids come from three R classes: the app's,
 * com.zenlenix's and com.image.select's. A layout change must keep each view under the id from the
 * same module, or bind fails.
 */
public final class ActivitySystemCourseWriteHistoryBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Found under the cl_container id, so it is a different view from contentLayout, which is the
     * root.
     */
    @NonNull
    public final ConstraintLayout containerLayout;

    @NonNull
    public final FrameLayout frameView;

    /**
     * Bound to com.zenlenix's icon id, the same id that ActivityContactBinding binds as its icon
     * field.
     */
    @NonNull
    public final ImageView placeholderImage;

    @NonNull
    public final ImageView emptyImage;

    @NonNull
    public final LinearLayoutCompat emptyLayout;

    @NonNull
    public final LinearLayout wordsLayout;

    @NonNull
    public final SystemHistoryWriteView preWriteView;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Same object as rootView, because bind assigns the cast root here; a change made through
     * either field affects one view.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView contentTitleText;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final View viewWrap;

    @NonNull
    public final View wrap;

    /**
     * Arguments are positional and several share a type, so bind must pass them in this exact
     * order; contentLayout receives the root.
     */
    private ActivitySystemCourseWriteHistoryBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout containerLayout,
            @NonNull FrameLayout frameView,
            @NonNull ImageView placeholderImage,
            @NonNull ImageView emptyImage,
            @NonNull LinearLayoutCompat emptyLayout,
            @NonNull LinearLayout wordsLayout,
            @NonNull SystemHistoryWriteView preWriteView,
            @NonNull RecyclerView recyclerView,
            @NonNull ConstraintLayout contentLayout,
            @NonNull TextView contentTitleText,
            @NonNull TextView emptyText,
            @NonNull TextView titleText,
            @NonNull View viewWrap,
            @NonNull View wrap
    ) {
        this.rootView = rootView;
        this.containerLayout = containerLayout;
        this.frameView = frameView;
        this.placeholderImage = placeholderImage;
        this.emptyImage = emptyImage;
        this.emptyLayout = emptyLayout;
        this.wordsLayout = wordsLayout;
        this.preWriteView = preWriteView;
        this.recyclerView = recyclerView;
        this.contentLayout = contentLayout;
        this.contentTitleText = contentTitleText;
        this.emptyText = emptyText;
        this.titleText = titleText;
        this.viewWrap = viewWrap;
        this.wrap = wrap;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySystemCourseWriteHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySystemCourseWriteHistoryBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflated with attach set to false, so root is the layout's own top view, whether or not
        // parent is given.
        View root = inflater.inflate(R.layout.activity_system_course_write_history, parent, false);
        // Requires a non-null parent when true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySystemCourseWriteHistoryBinding bind(@NonNull View rootView) {
        // Holds the id of the current lookup; on a break it names the missing view, for example
        // com.image.select's tv_empty if only that view is absent.
        int id;
        missingId:
        {
            id = R.id.cl_container;
            ConstraintLayout containerLayout = rootView.findViewById(id);
            if (containerLayout == null) {
                break missingId;
            }

            id = R.id.fl_view;
            FrameLayout frameView = rootView.findViewById(id);
            if (frameView == null) {
                break missingId;
            }

            // The first of four com.zenlenix ids; iv_empty, recyclerview and wrap come from the
            // same module.
            id = com.zenlenix.R.id.icon;
            ImageView placeholderImage = rootView.findViewById(id);
            if (placeholderImage == null) {
                break missingId;
            }

            id = com.zenlenix.R.id.iv_empty;
            ImageView emptyImage = rootView.findViewById(id);
            if (emptyImage == null) {
                break missingId;
            }

            id = R.id.ll_empty;
            LinearLayoutCompat emptyLayout = rootView.findViewById(id);
            if (emptyLayout == null) {
                break missingId;
            }

            id = R.id.ll_words;
            LinearLayout wordsLayout = rootView.findViewById(id);
            if (wordsLayout == null) {
                break missingId;
            }

            id = R.id.preWriteView;
            SystemHistoryWriteView preWriteView = rootView.findViewById(id);
            if (preWriteView == null) {
                break missingId;
            }

            id = com.zenlenix.R.id.recyclerview;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            // No lookup and no id change happen here, so this step never breaks out. A root that
            // is not a ConstraintLayout throws ClassCastException at this point, before the
            // remaining lookups run.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.tv_content_title;
            TextView contentTitleText = rootView.findViewById(id);
            if (contentTitleText == null) {
                break missingId;
            }

            // The only id taken from com.image.select.R, so the empty-state text view must carry
            // that module's tv_empty.
            id = com.image.select.R.id.tv_empty;
            TextView emptyText = rootView.findViewById(id);
            if (emptyText == null) {
                break missingId;
            }

            id = R.id.tv_title_text;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.view_wrap;
            View viewWrap = rootView.findViewById(id);
            if (viewWrap == null) {
                break missingId;
            }

            id = com.zenlenix.R.id.wrap;
            View wrap = rootView.findViewById(id);
            if (wrap == null) {
                break missingId;
            }

            // The root is cast a second time here; it is the same object already held in
            // contentLayout.
            return new ActivitySystemCourseWriteHistoryBinding(
                    (ConstraintLayout) rootView,
                    containerLayout,
                    frameView,
                    placeholderImage,
                    emptyImage,
                    emptyLayout,
                    wordsLayout,
                    preWriteView,
                    recyclerView,
                    contentLayout,
                    contentTitleText,
                    emptyText,
                    titleText,
                    viewWrap,
                    wrap
            );
        }
        // getResourceName resolves the id recorded at the failed lookup into a readable
        // package:id/name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
