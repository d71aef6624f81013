/*
 * Wraps the inflated activity_dictation_record layout in a typed holder with one final field per
 * required child view. Either inflate method builds the view tree and hands its root to bind,
 * which looks up each child by id in a fixed order. bind returns a holder only when all four
 * children are found. The holder keeps no other state, so callers read the public fields directly
 * and use getRoot for the top of the tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melnora.app.R;

public final class ActivityDictationRecordBinding implements ViewBinding {

    /**
     * Top view of the tree. bind casts it to ConstraintLayout, so the layout's root element must
     * be of that type or binding throws ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout dictationRecordContainer;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final RecyclerView recyclerViewRecord;

    @NonNull
    public final SmartRefreshLayout smartRefreshLayout;

    private ActivityDictationRecordBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout dictationRecordContainer,
            @NonNull ImageView imageView, @NonNull RecyclerView recyclerViewRecord,
            @NonNull SmartRefreshLayout smartRefreshLayout) {
        this.rootView = rootView;
        this.dictationRecordContainer = dictationRecordContainer;
        this.imageView = imageView;
        this.recyclerViewRecord = recyclerViewRecord;
        this.smartRefreshLayout = smartRefreshLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDictationRecordBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds a detached tree: with no parent there is nothing to take layout params from and
        // nothing to attach to.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDictationRecordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so the tree is complete before bind runs. A
        // non-null parent still supplies layout params for the root, and attaching is done only in
        // the branch below.
        View root = inflater.inflate(R.layout.activity_dictation_record, parent, false);
        // When attachToParent is true, parent must be non-null, otherwise addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDictationRecordBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its resource name.
        int id;
        missingId: {
            id = R.id.dictationRecordContainer;
            FrameLayout dictationRecordContainer = rootView.findViewById(id);
            if (dictationRecordContainer == null) {
                break missingId;
            }

            // Looked up by a fixed integer id, so it matches only a view carrying exactly this
            // value.
            id = 2131362135;
            ImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.recyclerViewRecord;
            RecyclerView recyclerViewRecord = rootView.findViewById(id);
            if (recyclerViewRecord == null) {
                break missingId;
            }

            id = 2131362354;
            SmartRefreshLayout smartRefreshLayout = rootView.findViewById(id);
            if (smartRefreshLayout == null) {
                break missingId;
            }

            return new ActivityDictationRecordBinding((ConstraintLayout) rootView,
                    dictationRecordContainer, imageView, recyclerViewRecord, smartRefreshLayout);
        }
        // Reached only through a break, with id holding the value of the lookup that failed;
        // getResourceName throws its own exception if that value has no resource entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
