/*
 * Holds the five views of an inflated activity_idiom_game_rank layout as final fields. inflate
 * always inflates unattached, adds the root to parent itself when asked, then hands the root to
 * bind. bind looks each view up by id and throws on the first one missing. The root view must be a
 * ConstraintLayout, or the cast in bind throws ClassCastException.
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
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

/** Binds activity_idiom_game_rank: back button, the two rank tabs and the fragment containers. */
public final class ActivityIdiomGameRankBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView btnBack;
    @NonNull
    public final TextView tvTabFirst;
    @NonNull
    public final TextView tvTabSecond;
    @NonNull
    public final FrameLayout fragmentContainer;
    @NonNull
    public final FrameLayout stateContainer;

    /**
     * Private, so an instance exists only after bind has found every view.
     */
    private ActivityIdiomGameRankBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnBack,
                                         @NonNull TextView tvTabFirst, @NonNull TextView tvTabSecond,
                                         @NonNull FrameLayout fragmentContainer, @NonNull FrameLayout stateContainer) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.tvTabFirst = tvTabFirst;
        this.tvTabSecond = tvTabSecond;
        this.fragmentContainer = fragmentContainer;
        this.stateContainer = stateContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityIdiomGameRankBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityIdiomGameRankBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // attachToRoot is false even when attachToParent is true, so the layout's own root comes
        // back rather than parent; a non-null parent still supplies layout params.
        View root = inflater.inflate(R.layout.activity_idiom_game_rank, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, otherwise this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * T is inferred from the constructor parameter, so a view of the wrong class fails with
     * ClassCastException where bind passes it.
     */
    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }

    @NonNull
    public static ActivityIdiomGameRankBinding bind(@NonNull View rootView) {
        // Arguments are evaluated left to right, so when several ids are missing the earliest in
        // this list is the one reported.
        return new ActivityIdiomGameRankBinding((ConstraintLayout) rootView,
                find(rootView, R.id.btn_back),
                find(rootView, R.id.tv_tab_first),
                find(rootView, R.id.tv_tab_second),
                find(rootView, R.id.fragment_container),
                find(rootView, R.id.state_container));
    }
}
