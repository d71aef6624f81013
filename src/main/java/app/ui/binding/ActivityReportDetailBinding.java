/*
 * Wraps the views of the activity_report_detail layout in one object holding fourteen typed,
 * final, non-null fields. inflate creates the layout, without attaching it unless asked, and
 * passes the root to bind. bind looks up each required child by id in a fixed order, stops at the
 * first one that is absent, and reports it through a NullPointerException carrying the resource
 * name. When every child is present, bind casts the root to ConstraintLayout and builds the
 * object. The layout therefore needs that root type, plus every listed id bound to a view of the
 * declared class.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;
import com.melnora.app.view.BigSmallWordView;
import com.melnora.app.widget.DimensionGraph;

public final class ActivityReportDetailBinding implements ViewBinding {
    /**
     * Exposed only through getRoot, typed as ConstraintLayout so callers need no cast.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final BigSmallWordView bigSmallWordView;
    @NonNull
    public final DimensionGraph dimensionGraph;
    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final LinearLayoutCompat goodWordLayout;
    @NonNull
    public final LinearLayoutCompat graphLayout;
    @NonNull
    public final LinearLayoutCompat statisticLayout;
    @NonNull
    public final LinearLayoutCompat wordNumLayout;
    @NonNull
    public final TextView captionText;
    @NonNull
    public final RecyclerView numberList;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final RecyclerView wordList;

    /**
     * Arguments arrive in bind's lookup order, not the order of the field declarations. Both the
     * call in bind and this list must change together when a view is added or removed.
     */
    private ActivityReportDetailBinding(@NonNull ConstraintLayout rootView,
            @NonNull DimensionGraph dimensionGraph, @NonNull FrameLayout frameContainer,
            @NonNull ImageView imageView, @NonNull LinearLayoutCompat goodWordLayout,
            @NonNull LinearLayoutCompat graphLayout, @NonNull LinearLayoutCompat statisticLayout,
            @NonNull LinearLayoutCompat wordNumLayout, @NonNull RecyclerView recyclerView,
            @NonNull RecyclerView numberList, @NonNull BigSmallWordView bigSmallWordView,
            @NonNull TextView captionText, @NonNull TextView subtitleText,
            @NonNull TextView titleText, @NonNull RecyclerView wordList) {
        this.rootView = rootView;
        this.bigSmallWordView = bigSmallWordView;
        this.dimensionGraph = dimensionGraph;
        this.frameContainer = frameContainer;
        this.imageView = imageView;
        this.goodWordLayout = goodWordLayout;
        this.graphLayout = graphLayout;
        this.statisticLayout = statisticLayout;
        this.wordNumLayout = wordNumLayout;
        this.captionText = captionText;
        this.numberList = numberList;
        this.recyclerView = recyclerView;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.wordList = wordList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityReportDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityReportDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false, so a non-null parent only supplies layout params.
        // Attachment is handled separately by the branch below, which keeps the view from being
        // added twice.
        View root = inflater.inflate(R.layout.activity_report_detail, parent, false);
        // A true flag with a null parent reaches addView on null, so callers passing true must
        // supply a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the root even after it was attached, so a missing child is reported only
        // after the view is already in the parent.
        return bind(root);
    }

    @NonNull
    public static ActivityReportDetailBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its id.
        int id;
        // Each lookup first stores its id in id, then breaks out of this labeled block on a null
        // result. After the block, id names exactly the view that was not found.
        missingId:
        {
            id = R.id.dimensionGraph;
            DimensionGraph dimensionGraph = rootView.findViewById(id);
            if (dimensionGraph == null) {
                break missingId;
            }

            id = R.id.frameContainer;
            FrameLayout frameContainer = rootView.findViewById(id);
            if (frameContainer == null) {
                break missingId;
            }

            id = 2131362135;
            ImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.llGoodWord;
            LinearLayoutCompat goodWordLayout = rootView.findViewById(id);
            if (goodWordLayout == null) {
                break missingId;
            }

            id = R.id.llGraph;
            LinearLayoutCompat graphLayout = rootView.findViewById(id);
            if (graphLayout == null) {
                break missingId;
            }

            id = R.id.ll_statistic;
            LinearLayoutCompat statisticLayout = rootView.findViewById(id);
            if (statisticLayout == null) {
                break missingId;
            }

            id = R.id.llWordNum;
            LinearLayoutCompat wordNumLayout = rootView.findViewById(id);
            if (wordNumLayout == null) {
                break missingId;
            }

            // The field names do not follow the ids here: recyclerView comes from id recyclerView,
            // numberList from recyclerViewNum, and wordList further down from wordList. Match by
            // id when editing the layout.
            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.recyclerViewNum;
            RecyclerView numberList = rootView.findViewById(id);
            if (numberList == null) {
                break missingId;
            }

            // findViewById is generic, so the cast to this custom type happens at the assignment.
            // If the layout declares another class at this id, this line throws ClassCastException
            // rather than a missing-view error.
            id = R.id.bigSmallWordView;
            BigSmallWordView bigSmallWordView = rootView.findViewById(id);
            if (bigSmallWordView == null) {
                break missingId;
            }

            id = R.id.captionText;
            TextView captionText = rootView.findViewById(id);
            if (captionText == null) {
                break missingId;
            }

            id = R.id.subtitleText;
            TextView subtitleText = rootView.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.titleText;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.wordList;
            RecyclerView wordList = rootView.findViewById(id);
            if (wordList == null) {
                break missingId;
            }

            // Reached only after all fourteen lookups succeeded. The root cast fails with
            // ClassCastException if the top element of the layout is not a ConstraintLayout.
            return new ActivityReportDetailBinding((ConstraintLayout) rootView, dimensionGraph,
                    frameContainer, imageView, goodWordLayout, graphLayout, statisticLayout,
                    wordNumLayout, recyclerView, numberList, bigSmallWordView, captionText,
                    subtitleText, titleText, wordList);
        }
        // Only the first missing id is reported. For example, if dimensionGraph and wordList were
        // both absent, the message names dimensionGraph, because it is checked first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
