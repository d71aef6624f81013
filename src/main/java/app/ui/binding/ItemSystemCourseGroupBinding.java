/*
 * Binds the system course group item layout to two ConstraintLayouts, a RecyclerView, a count
 * TextView and a dot view, all under a ConstraintLayout root. inflate creates the view unattached
 * and calls bind, which looks up each id in order. The binding is constructed only when all five
 * are found; otherwise bind throws a NullPointerException naming the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

public final class ItemSystemCourseGroupBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clTitle;

    @NonNull
    public final ConstraintLayout clWord;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView tvCount;

    /**
     * Found by the id vw_dot and held as a plain View.
     */
    @NonNull
    public final View viewDot;

    /**
     * The view parameter fills viewDot; bind guarantees every argument is non-null.
     */
    private ItemSystemCourseGroupBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clTitle, @NonNull ConstraintLayout clWord,
            @NonNull RecyclerView recyclerView, @NonNull TextView tvCount,
            @NonNull View view) {
        this.rootView = rootView;
        this.clTitle = clTitle;
        this.clWord = clWord;
        this.recyclerView = recyclerView;
        this.tvCount = tvCount;
        this.viewDot = view;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSystemCourseGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSystemCourseGroupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is added to parent afterwards only if attachToParent is true, which then
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.layout_item_system_course_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSystemCourseGroupBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.cl_title;
            ConstraintLayout clTitle = rootView.findViewById(id);
            if (clTitle != null) {
                id = R.id.cl_word;
                ConstraintLayout clWord = rootView.findViewById(id);
                if (clWord != null) {
                    // Uses the generic id recyclerView; the element must be a RecyclerView or this
                    // assignment throws ClassCastException.
                    id = R.id.recyclerView;
                    RecyclerView recyclerView = rootView.findViewById(id);
                    if (recyclerView != null) {
                        id = R.id.tv_count;
                        TextView tvCount = rootView.findViewById(id);
                        if (tvCount != null) {
                            id = R.id.vw_dot;
                            View viewDot = rootView.findViewById(id);
                            if (viewDot != null) {
                                // All five children were found; the root is cast to
                                // ConstraintLayout for the binding.
                                return new ItemSystemCourseGroupBinding((ConstraintLayout) rootView,
                                        clTitle, clWord, recyclerView, tvCount, viewDot);
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // Turns the id of the first missing view into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
