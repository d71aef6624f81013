/*
 * Binds the search name guide layout, rooted in a ConstraintLayout, to four child views held in
 * final fields. inflate always creates the view unattached and then delegates to bind. bind checks
 * the ids in order and throws a NullPointerException naming the first one not found.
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

public final class ActivitySearchNameGuideBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvStepTitle;

    @NonNull
    public final ImageView ivStep;

    @NonNull
    public final TextView tvConnectTip;

    @NonNull
    public final TextView tvNext;

    /**
     * Called only from bind, once all four views are known to be non-null.
     */
    private ActivitySearchNameGuideBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView tvStepTitle, @NonNull ImageView ivStep,
            @NonNull TextView tvConnectTip, @NonNull TextView tvNext) {
        this.rootView = rootView;
        this.tvStepTitle = tvStepTitle;
        this.ivStep = ivStep;
        this.tvConnectTip = tvConnectTip;
        this.tvNext = tvNext;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySearchNameGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySearchNameGuideBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached and adds the view to parent afterwards only when asked; a true
        // attachToParent with a null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_search_name_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySearchNameGuideBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup, so a failure leaves id naming the missing view for
        // the message below.
        missingId: {
            id = R.id.tv_step_title;
            TextView tvStepTitle = rootView.findViewById(id);
            if (tvStepTitle != null) {
                id = R.id.iv_step;
                ImageView ivStep = rootView.findViewById(id);
                if (ivStep != null) {
                    id = R.id.tv_connect_tip;
                    TextView tvConnectTip = rootView.findViewById(id);
                    if (tvConnectTip != null) {
                        // tv_next is resolved from com.zenlenix.R, so the layout must use the
                        // library's id, not one from the app's R.
                        id = com.zenlenix.R.id.tv_next;
                        TextView tvNext = rootView.findViewById(id);
                        if (tvNext != null) {
                            // The root is cast to ConstraintLayout, which the layout's top element
                            // has to be.
                            return new ActivitySearchNameGuideBinding((ConstraintLayout) rootView,
                                    tvStepTitle, ivStep, tvConnectTip, tvNext);
                        }
                    }
                }
            }
            break missingId;
        }
        // Reached only after a failed lookup; converts that view's numeric id into its resource
        // name for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
