/*
 * Inflates or wraps the idiom game screen layout and exposes its fourteen child views as final
 * fields, so callers reach them without their own findViewById calls. Both inflate overloads lead
 * into bind, which looks up each required id in a fixed order and passes the results to the
 * private constructor. The root is cast to ConstraintLayout, so the layout's top element must be
 * one. A missing id stops construction with a NullPointerException naming that id, so a binding
 * object exists only when every view was found.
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
import com.melnora.app.idom.HeartView;
import com.melnora.app.view.BatteryView3;
import com.melnora.app.widget.SingleWordWriteView;

public final class ActivityIdiomGameBinding implements ViewBinding {
    /**
     * Kept private and reachable only through getRoot; it is the same object passed to bind, cast
     * to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final BatteryView3 batteryView;

    @NonNull
    public final FrameLayout frameContainer;

    @NonNull
    public final ConstraintLayout gameView;

    @NonNull
    public final HeartView heartView;

    @NonNull
    public final RecyclerView idiomRecyclerView;

    /**
     * Typed as a plain View, so only View methods are available without a cast; it is filled from
     * the constructor's view parameter.
     */
    @NonNull
    public final View idiomViewActive;

    @NonNull
    public final ImageView ivIdiomIcon;

    @NonNull
    public final ImageView ivIdiomState;

    @NonNull
    public final ImageView ivNext;

    @NonNull
    public final SingleWordWriteView singleWriteView;

    @NonNull
    public final TextView tvDebug;

    @NonNull
    public final TextView tvRightIdiom;

    @NonNull
    public final TextView tvIdiomCount;

    @NonNull
    public final TextView tvSubmit;

    /**
     * Only bind calls this, and only after checking that every argument is non-null; the parameter
     * named view ends up in idiomViewActive.
     */
    private ActivityIdiomGameBinding(@NonNull ConstraintLayout rootView,
            @NonNull BatteryView3 batteryView,
            @NonNull FrameLayout frameContainer, @NonNull ConstraintLayout gameView,
            @NonNull HeartView heartView, @NonNull RecyclerView idiomRecyclerView,
            @NonNull View view, @NonNull ImageView ivIdiomIcon,
            @NonNull ImageView ivIdiomState, @NonNull ImageView ivNext,
            @NonNull SingleWordWriteView singleWriteView, @NonNull TextView tvDebug,
            @NonNull TextView tvRightIdiom, @NonNull TextView tvIdiomCount,
            @NonNull TextView tvSubmit) {
        this.rootView = rootView;
        this.batteryView = batteryView;
        this.frameContainer = frameContainer;
        this.gameView = gameView;
        this.heartView = heartView;
        this.idiomRecyclerView = idiomRecyclerView;
        this.idiomViewActive = view;
        this.ivIdiomIcon = ivIdiomIcon;
        this.ivIdiomState = ivIdiomState;
        this.ivNext = ivNext;
        this.singleWriteView = singleWriteView;
        this.tvDebug = tvDebug;
        this.tvRightIdiom = tvRightIdiom;
        this.tvIdiomCount = tvIdiomCount;
        this.tvSubmit = tvSubmit;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityIdiomGameBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the root's own layout parameters are
        // not resolved against a parent; the caller places the root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityIdiomGameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false to the inflater and attaches manually afterwards, so bind receives the
        // inflated root itself in both cases; when attachToParent is true, parent must be non-null
        // or addView throws.
        View root = inflater.inflate(R.layout.activity_idiom_game, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityIdiomGameBinding bind(@NonNull View rootView) {
        // Holds the id being looked up and is updated before each findViewById, so after a failed
        // lookup it still names the first view that was not found.
        int id;
        // Each nested if continues only when the previous lookup succeeded; success returns from
        // inside the block, so control reaches the break only when a view is missing.
        missingId: {
            id = R.id.batteryView;
            BatteryView3 batteryView = rootView.findViewById(id);
            if (batteryView != null) {
                id = R.id.frameContainer;
                FrameLayout frameContainer = rootView.findViewById(id);
                if (frameContainer != null) {
                    id = R.id.gameView;
                    ConstraintLayout gameView = rootView.findViewById(id);
                    if (gameView != null) {
                        id = R.id.heartView;
                        HeartView heartView = rootView.findViewById(id);
                        if (heartView != null) {
                            // The id constant is idiomRecycleView, spelled without the r, while
                            // the field is idiomRecyclerView; the layout must use the constant's
                            // spelling.
                            id = R.id.idiomRecycleView;
                            RecyclerView idiomRecyclerView = rootView.findViewById(id);
                            if (idiomRecyclerView != null) {
                                id = R.id.idiomViewActive;
                                View view = rootView.findViewById(id);
                                if (view != null) {
                                    id = R.id.iv_idiom_icon;
                                    ImageView ivIdiomIcon = rootView.findViewById(id);
                                    if (ivIdiomIcon != null) {
                                        id = R.id.iv_idiom_state;
                                        ImageView ivIdiomState = rootView.findViewById(id);
                                        if (ivIdiomState != null) {
                                            id = R.id.iv_next;
                                            ImageView ivNext = rootView.findViewById(id);
                                            if (ivNext != null) {
                                                id = R.id.singleWriteView;
                                                SingleWordWriteView singleWriteView = rootView.findViewById(id);
                                                if (singleWriteView != null) {
                                                    id = R.id.tv_debug;
                                                    TextView tvDebug = rootView.findViewById(id);
                                                    if (tvDebug != null) {
                                                        id = R.id.tv_right_idiom;
                                                        TextView tvRightIdiom = rootView.findViewById(id);
                                                        if (tvRightIdiom != null) {
                                                            id = R.id.tv_idiom_count;
                                                            TextView tvIdiomCount = rootView.findViewById(id);
                                                            if (tvIdiomCount != null) {
                                                                id = R.id.tv_submit;
                                                                TextView tvSubmit = rootView.findViewById(id);
                                                                if (tvSubmit != null) {
                                                                    // Every lookup has succeeded at this point; the root
                                                                    // is cast to ConstraintLayout and throws
                                                                    // ClassCastException if the layout's top element is
                                                                    // of another type.
                                                                    return new ActivityIdiomGameBinding((ConstraintLayout) rootView, batteryView, frameContainer,
                                                                            gameView, heartView, idiomRecyclerView,
                                                                            view, ivIdiomIcon, ivIdiomState,
                                                                            ivNext, singleWriteView, tvDebug,
                                                                            tvRightIdiom, tvIdiomCount,
                                                                            tvSubmit);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when a lookup returned null, leaving the block with id still set to
            // that view's id.
            break missingId;
        }
        // getResourceName turns the numeric id into its package:type/entry form, so a missing
        // tv_submit gives a name ending in id/tv_submit for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws instead of returning null, so callers of bind or inflate never receive a partial
        // binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
