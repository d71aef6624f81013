/*
 * Binds layout_dialog_single_score_7, holding its ConstraintLayout root and twelve required
 * children: five ImageViews, a DoubleCompareView2, a RecyclerView, three TextViews and two plain
 * Views. inflate builds the hierarchy and passes its root to bind. bind resolves the children in
 * field order, and each lookup runs only after the ones before it succeed. The first missing child
 * ends the chain with a NullPointerException naming its id, so a returned binding always has every
 * field set.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;

public final class SingleScoreDialogBinding2 implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageFirst;

    @NonNull
    public final com.melnora.app.widget.DoubleCompareView2 compareView;

    @NonNull
    public final View compareWrap;

    @NonNull
    public final ImageView imageLeft;

    @NonNull
    public final ImageView imageRight;

    @NonNull
    public final ImageView playImage;

    @NonNull
    public final ImageView tipImage;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView textFirst;

    @NonNull
    public final TextView textSecond;

    @NonNull
    public final TextView textThird;

    @NonNull
    public final View view;

    private SingleScoreDialogBinding2(@NonNull ConstraintLayout rootView,
            @NonNull ImageView imageFirst, @NonNull com.melnora.app.widget.DoubleCompareView2 compareView,
            @NonNull View compareWrap, @NonNull ImageView imageLeft,
            @NonNull ImageView imageRight, @NonNull ImageView playImage,
            @NonNull ImageView tipImage, @NonNull RecyclerView recyclerView,
            @NonNull TextView textFirst, @NonNull TextView textSecond,
            @NonNull TextView textThird, @NonNull View view) {
        this.rootView = rootView;
        this.imageFirst = imageFirst;
        this.compareView = compareView;
        this.compareWrap = compareWrap;
        this.imageLeft = imageLeft;
        this.imageRight = imageRight;
        this.playImage = playImage;
        this.tipImage = tipImage;
        this.recyclerView = recyclerView;
        this.textFirst = textFirst;
        this.textSecond = textSecond;
        this.textThird = textThird;
        this.view = view;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SingleScoreDialogBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SingleScoreDialogBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given only for layout params and the root is added to it manually
        // afterwards, so a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_dialog_single_score_7, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SingleScoreDialogBinding2 bind(@NonNull View rootView) {
        // id is updated before every lookup, which is how the shared throw below knows which view
        // was not found.
        int id;
        missingId:
        {
            // imageFirst is read from image_first and checked first, so its absence is reported
            // even when other children are also missing.
            id = R.id.image_first;
            ImageView imageFirst = rootView.findViewById(R.id.image_first);
            if (imageFirst == null) {
                break missingId;
            }

            id = R.id.compareView;
            com.melnora.app.widget.DoubleCompareView2 compareView = rootView.findViewById(R.id.compareView);
            if (compareView == null) {
                break missingId;
            }

            id = R.id.compareWrap;
            // compareWrap, and later view, are typed as plain View, so any widget class carrying
            // those ids satisfies the lookup without a cast failure.
            View compareWrap = rootView.findViewById(R.id.compareWrap);
            if (compareWrap == null) {
                break missingId;
            }

            id = R.id.imageLeft;
            ImageView imageLeft = rootView.findViewById(R.id.imageLeft);
            if (imageLeft == null) {
                break missingId;
            }

            id = R.id.imageRight;
            ImageView imageRight = rootView.findViewById(R.id.imageRight);
            if (imageRight == null) {
                break missingId;
            }

            // playImage is read from iv_play and tipImage from iv_tip; the other fields share
            // their ids' names.
            id = R.id.iv_play;
            ImageView playImage = rootView.findViewById(R.id.iv_play);
            if (playImage == null) {
                break missingId;
            }

            id = R.id.iv_tip;
            ImageView tipImage = rootView.findViewById(R.id.iv_tip);
            if (tipImage == null) {
                break missingId;
            }

            // The view carrying recyclerView must be a RecyclerView or subclass, or the assignment
            // throws ClassCastException before the null check.
            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.textFirst;
            TextView textFirst = rootView.findViewById(R.id.textFirst);
            if (textFirst == null) {
                break missingId;
            }

            id = R.id.textSecond;
            TextView textSecond = rootView.findViewById(R.id.textSecond);
            if (textSecond == null) {
                break missingId;
            }

            id = R.id.textThird;
            TextView textThird = rootView.findViewById(R.id.textThird);
            if (textThird == null) {
                break missingId;
            }

            // This is the last check, so a missing view is reported only when all eleven earlier
            // lookups succeeded.
            id = R.id.view;
            View view = rootView.findViewById(R.id.view);
            if (view == null) {
                break missingId;
            }

            // The arguments follow the constructor's parameter order; the cast requires the root
            // to be a ConstraintLayout.
            return new SingleScoreDialogBinding2((ConstraintLayout) rootView, imageFirst, compareView,
                    compareWrap, imageLeft, imageRight, playImage, tipImage, recyclerView, textFirst,
                    textSecond, textThird, view);
        }
        // Example: if image_first and compareView are found but compareWrap is not, id equals
        // R.id.compareWrap, and the message carries its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
