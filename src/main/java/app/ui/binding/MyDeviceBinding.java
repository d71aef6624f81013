/*
 * Binds a device list screen under a ConstraintLayout root. The root holds a frame container, an
 * image, an empty-state LinearLayout, a RecyclerView, a title TextView and a plain view. inflate
 * builds the tree from the activity layout and hands it to bind. bind resolves the six children in
 * declaration order and returns the binding, or throws with the resource name of the first id that
 * was not found. Callers use the public fields to switch between the list and the empty layout and
 * to set the title.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

public final class MyDeviceBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout frameContainer;

    @NonNull
    public final ImageView imageView;

    /**
     * The empty-state group, a LinearLayout separate from the RecyclerView, so a caller can show
     * one and hide the other.
     */
    @NonNull
    public final LinearLayout llEmpty;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView tvTitleText;

    /**
     * Typed as plain View, so any widget under view_container satisfies this lookup; the typed
     * fields above instead need the matching class.
     */
    @NonNull
    public final View viewContainer;

    private MyDeviceBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout frameContainer, @NonNull ImageView imageView,
            @NonNull LinearLayout llEmpty, @NonNull RecyclerView recyclerView,
            @NonNull TextView tvTitleText, @NonNull View viewContainer) {
        this.rootView = rootView;
        this.frameContainer = frameContainer;
        this.imageView = imageView;
        this.llEmpty = llEmpty;
        this.recyclerView = recyclerView;
        this.tvTitleText = tvTitleText;
        this.viewContainer = viewContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent; an activity would normally pass getRoot() to setContentView.
     */
    @NonNull
    public static MyDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is used for layout params during inflation; the root is added to it only when
     * attachToParent is true, which needs a non-null parent.
     */
    @NonNull
    public static MyDeviceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_my_device, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MyDeviceBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // Each findViewById result is cast to the declared type on assignment, so a view of the
        // wrong class under a correct id throws ClassCastException, not the missing-view
        // exception. Order of checks: frameContainer, imageView, ll_empty, recyclerView,
        // tv_title_text, view_container.
        missingId: {
            id = R.id.frameContainer;
            FrameLayout frameContainer = rootView.findViewById(R.id.frameContainer);
            if (frameContainer == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = rootView.findViewById(R.id.imageView);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.ll_empty;
            LinearLayout llEmpty = rootView.findViewById(R.id.ll_empty);
            if (llEmpty == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tv_title_text;
            TextView tvTitleText = rootView.findViewById(R.id.tv_title_text);
            if (tvTitleText == null) {
                break missingId;
            }

            id = R.id.view_container;
            View viewContainer = rootView.findViewById(R.id.view_container);
            if (viewContainer == null) {
                break missingId;
            }

            // Reached only when all six views exist; the root must be a ConstraintLayout.
            return new MyDeviceBinding((ConstraintLayout) rootView, frameContainer, imageView,
                    llEmpty, recyclerView, tvTitleText, viewContainer);
        }
        // If, say, ll_empty is missing, id holds ll_empty here and the three later lookups never
        // ran.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
