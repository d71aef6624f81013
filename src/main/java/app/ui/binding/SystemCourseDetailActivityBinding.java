/*
 * Holds typed references to five required views of the activity_system_course_detail layout,
 * including a BatteryView3 and a RecyclerView, under a ConstraintLayout root. inflate builds the
 * tree and hands it to bind. bind finds each view by id in a fixed order and passes them to the
 * private constructor. The first id not found stops the lookups and is reported through a
 * NullPointerException carrying its resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;
import com.melnora.app.view.BatteryView3;

public final class SystemCourseDetailActivityBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as BatteryView3, so the view with the batteryView id must be that class or bind throws
     * ClassCastException.
     */
    @NonNull
    public final BatteryView3 batteryView;

    @NonNull
    public final FrameLayout frameContainer;

    @NonNull
    public final ImageView imageView;

    /**
     * Filled from the rc_course_group id.
     */
    @NonNull
    public final RecyclerView courseGroupRecycler;

    @NonNull
    public final TextView titleText;

    private SystemCourseDetailActivityBinding(@NonNull ConstraintLayout rootView,
                                              @NonNull BatteryView3 batteryView,
                                              @NonNull FrameLayout frameContainer,
                                              @NonNull ImageView imageView,
                                              @NonNull RecyclerView courseGroupRecycler,
                                              @NonNull TextView titleText) {
        this.rootView = rootView;
        this.batteryView = batteryView;
        this.frameContainer = frameContainer;
        this.imageView = imageView;
        this.courseGroupRecycler = courseGroupRecycler;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SystemCourseDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // The returned root has no parent and no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SystemCourseDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent,
                                                            boolean attachToParent) {
        // The parent only shapes the root's layout params, since attachToRoot is false. addView
        // below does any attaching and fails with a NullPointerException if parent is null.
        View root = inflater.inflate(R.layout.activity_system_course_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SystemCourseDetailActivityBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its id.
        int id;
        missingId: {
            id = R.id.batteryView;
            BatteryView3 batteryView = rootView.findViewById(id);
            if (batteryView == null) {
                break missingId;
            }

            id = R.id.frameContainer;
            FrameLayout frameContainer = rootView.findViewById(id);
            if (frameContainer == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.rc_course_group;
            RecyclerView courseGroupRecycler = rootView.findViewById(id);
            if (courseGroupRecycler == null) {
                break missingId;
            }

            // titleText's id comes from com.zenlenix.R, while the other four come from the app's R.
            id = com.zenlenix.R.id.tv_title;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            // All five views were found, and the cast requires a ConstraintLayout root.
            return new SystemCourseDetailActivityBinding((ConstraintLayout) rootView, batteryView,
                    frameContainer, imageView, courseGroupRecycler, titleText);
        }
        // id holds the failed lookup, for example the library tv_title id when the first four
        // views exist but that one does not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
