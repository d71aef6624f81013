/*
 * Binds the three required children of fragment_new_hand_guide_write_experience: two text views
 * and a LinearLayout wrapper. inflate produces the tree and hands its root to bind. bind looks the
 * children up in order and throws on the first one that is absent, naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenlenix.R;

/**
 * Binding for fragment_new_hand_guide_write_experience. The layout comes from com.melnora.app.R,
 * while tv_next is read through com.zenlenix.R. A lookup succeeds only if the tree holds that id
 * value.
 */
public final class FragmentNewHandGuideWriteExperienceBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvNext;

    @NonNull
    public final TextView textView;

    @NonNull
    public final LinearLayout viewWrap;

    private FragmentNewHandGuideWriteExperienceBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView tvNext, @NonNull TextView textView,
            @NonNull LinearLayout viewWrap) {
        this.rootView = rootView;
        this.tvNext = tvNext;
        this.textView = textView;
        this.viewWrap = viewWrap;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentNewHandGuideWriteExperienceBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Detached variant, the same as a null parent with no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentNewHandGuideWriteExperienceBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Nothing is attached here; a non-null parent only provides layout params, and the
        // optional addView follows.
        View root = inflater.inflate(com.melnora.app.R.layout.fragment_new_hand_guide_write_experience, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentNewHandGuideWriteExperienceBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its resource name.
        int id;
        missingId: {
            id = R.id.tv_next;
            TextView tvNext = rootView.findViewById(id);
            if (tvNext == null) {
                break missingId;
            }

            // A fixed integer id: the lookup matches only a view with exactly this value.
            id = 2131362682;
            TextView textView = rootView.findViewById(id);
            if (textView == null) {
                break missingId;
            }

            // Fully qualified because the imported R class is the other one, so view_wrap is
            // resolved from the same class as the layout.
            id = com.melnora.app.R.id.view_wrap;
            LinearLayout viewWrap = rootView.findViewById(id);
            if (viewWrap == null) {
                break missingId;
            }

            // The root cast runs after the lookups; a root that is not a ConstraintLayout throws
            // ClassCastException here.
            return new FragmentNewHandGuideWriteExperienceBinding((ConstraintLayout) rootView,
                    tvNext, textView, viewWrap);
        }
        // id is the value of the failed lookup; if it maps to no resource, getResourceName throws
        // instead of this message being built.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
