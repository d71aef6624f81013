/*
 * Binds layout_item_report_list_group, whose root is a LinearLayoutCompat holding an arrow image,
 * a nested RecyclerView and a date text. inflate produces the tree and ends in bind, which finds
 * the three children in order and throws on the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

public final class ReportListGroupBinding implements ViewBinding {

    /**
     * The root here is a LinearLayoutCompat, and getRoot returns that narrower type.
     */
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final ImageView ivArrow;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView tvDate;

    private ReportListGroupBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull ImageView ivArrow, @NonNull RecyclerView recyclerView,
            @NonNull TextView tvDate) {
        this.rootView = rootView;
        this.ivArrow = ivArrow;
        this.recyclerView = recyclerView;
        this.tvDate = tvDate;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static ReportListGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReportListGroupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so bind sees the full tree first; the tree is attached only
        // on request.
        View root = inflater.inflate(R.layout.layout_item_report_list_group, parent, false);
        // A null parent with attachToParent true makes addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReportListGroupBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its resource name.
        int id;
        missingId: {
            id = com.melnora.app.R.id.ivArrow;
            ImageView ivArrow = rootView.findViewById(id);
            if (ivArrow == null) {
                break missingId;
            }

            // A fixed integer id that matches only a view carrying exactly this value.
            id = 2131362343;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = com.melnora.app.R.id.tvDate;
            TextView tvDate = rootView.findViewById(id);
            if (tvDate == null) {
                break missingId;
            }

            // Casting the root to LinearLayoutCompat throws ClassCastException if the layout's top
            // element is of another type.
            return new ReportListGroupBinding((LinearLayoutCompat) rootView, ivArrow, recyclerView,
                    tvDate);
        }
        // id holds the value of the failed lookup, which the message reports by name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
