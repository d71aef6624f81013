/*
 * Inflates or wraps the activity_report_list layout and keeps references to five children: a frame
 * container, an image, a recycler view, a SmartRefreshLayout pull-to-refresh wrapper and a title.
 * Callers get every view through one bind call instead of separate lookups. bind walks the five
 * ids in a fixed order and stops at the first one that is absent. Both inflate overloads inflate
 * the layout detached and then pass its root to bind.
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

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melnora.app.R;

public final class ActivityReportListBinding implements ViewBinding {
    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final ImageView image;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView title;

    /**
     * Private; bind is the only caller and passes children it has already null-checked.
     */
    private ActivityReportListBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout frameContainer, @NonNull ImageView image, @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout, @NonNull TextView title) {
        this.rootView = rootView;
        this.frameContainer = frameContainer;
        this.image = image;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityReportListBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with no parent, so the root has no parent layout params and is
        // not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityReportListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false returns the layout root itself, which bind needs to cast. The parent
        // argument only supplies layout params. When attachToParent is true the root is added
        // below, so the parent must then be non-null.
        View root = inflater.inflate(R.layout.activity_report_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityReportListBinding bind(@NonNull View rootView) {
        // Assigned only on the failure branches, so the throw after the nested checks always has
        // the id of the child that was missing.
        int id;
        FrameLayout frameContainer = (FrameLayout) rootView.findViewById(R.id.frameContainer);
        if (frameContainer == null) {
            id = R.id.frameContainer;
        } else {
            ImageView image = (ImageView) rootView.findViewById(R.id.image);
            if (image == null) {
                id = R.id.image;
            } else {
                RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
                if (recyclerView == null) {
                    id = R.id.recyclerView;
                } else {
                    // Cast to the refresh-library type. If the view with this id is some other
                    // class, this throws ClassCastException rather than reporting it as missing.
                    SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
                    if (refreshLayout == null) {
                        id = R.id.refreshLayout;
                    } else {
                        TextView title = (TextView) rootView.findViewById(R.id.title);
                        if (title == null) {
                            id = R.id.title;
                        } else {
                            // Reached only when all five lookups succeed. The root must also be a
                            // ConstraintLayout, or the cast throws.
                            return new ActivityReportListBinding((ConstraintLayout) rootView, frameContainer, image, recyclerView, refreshLayout, title);
                        }
                    }
                }
            }
        }
        // For example, if everything but title is present, the message names title. If
        // refreshLayout is missing, title is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
