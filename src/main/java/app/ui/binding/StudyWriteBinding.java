/*
 * Binds a writing practice screen under a ConstraintLayout root. The root holds thirteen child
 * views, among them a battery indicator, a custom writing canvas, a scroll view, model preview
 * images and book info and title texts. inflate builds the tree from the activity layout and
 * passes it to bind. bind resolves every child in a fixed order that mixes ids from the app's R
 * and from com.zenlenix.R. It returns a fully filled binding or throws naming the first id it did
 * not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnora.app.R;
import com.melnora.app.preprimary.CustomWriteView;
import com.melnora.app.view.BatteryView3;

public final class StudyWriteBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A BatteryView3 custom view; the layout's batteryView id must point at that class or a
     * subclass for the assignment in bind to succeed.
     */
    @NonNull
    public final BatteryView3 batteryView;

    @NonNull
    public final FrameLayout frameContainer;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ImageView ivModel;

    /**
     * Typed as LinearLayoutCompat despite its name, so the layout's iv_submit must be a
     * LinearLayoutCompat or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final LinearLayoutCompat ivSubmit;

    @NonNull
    public final LinearLayoutCompat llBookInfo;

    /**
     * An ImageView found under modelWrap, separate from ivModel under iv_model.
     */
    @NonNull
    public final ImageView modelWrap;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView tvBookInfo;

    @NonNull
    public final TextView tvModel;

    @NonNull
    public final TextView tvTitle;

    /**
     * Typed as plain View, so any widget under the wrap id satisfies the lookup.
     */
    @NonNull
    public final View wrap;

    /**
     * The CustomWriteView canvas; it must be that class or a subclass under the writeView id.
     */
    @NonNull
    public final CustomWriteView writeView;

    /**
     * Parameter order must match the call at the end of bind; swapping two arguments of the same
     * type, such as the ImageViews or TextViews, would compile but bind the wrong views.
     */
    private StudyWriteBinding(@NonNull ConstraintLayout rootView,
            @NonNull BatteryView3 batteryView, @NonNull FrameLayout frameContainer,
            @NonNull ImageView imageView, @NonNull ImageView ivModel,
            @NonNull LinearLayoutCompat ivSubmit,
            @NonNull LinearLayoutCompat llBookInfo, @NonNull ImageView modelWrap,
            @NonNull ScrollView scrollView, @NonNull TextView tvBookInfo,
            @NonNull TextView tvModel, @NonNull TextView tvTitle,
            @NonNull View wrap, @NonNull CustomWriteView writeView) {
        this.rootView = rootView;
        this.batteryView = batteryView;
        this.frameContainer = frameContainer;
        this.imageView = imageView;
        this.ivModel = ivModel;
        this.ivSubmit = ivSubmit;
        this.llBookInfo = llBookInfo;
        this.modelWrap = modelWrap;
        this.scrollView = scrollView;
        this.tvBookInfo = tvBookInfo;
        this.tvModel = tvModel;
        this.tvTitle = tvTitle;
        this.wrap = wrap;
        this.writeView = writeView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent; an activity passes getRoot() to setContentView.
     */
    @NonNull
    public static StudyWriteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Adds the root to parent only when attachToParent is true, which needs a non-null parent;
     * otherwise parent only supplies layout params.
     */
    @NonNull
    public static StudyWriteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_study_write, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StudyWriteBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // Checks run in field order: batteryView, frameContainer, imageView, iv_model, iv_submit,
        // ll_book_info, modelWrap, scrollView, tv_book_info, tvModel, tv_title, wrap, writeView.
        // Each result is cast to its declared type on assignment, so a wrong view class throws
        // ClassCastException instead of the missing-view exception.
        missingId: {
            id = R.id.batteryView;
            BatteryView3 batteryView = rootView.findViewById(R.id.batteryView);
            if (batteryView == null) {
                break missingId;
            }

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

            id = R.id.iv_model;
            ImageView ivModel = rootView.findViewById(R.id.iv_model);
            if (ivModel == null) {
                break missingId;
            }

            id = R.id.iv_submit;
            LinearLayoutCompat ivSubmit = rootView.findViewById(R.id.iv_submit);
            if (ivSubmit == null) {
                break missingId;
            }

            id = R.id.ll_book_info;
            LinearLayoutCompat llBookInfo = rootView.findViewById(R.id.ll_book_info);
            if (llBookInfo == null) {
                break missingId;
            }

            id = R.id.modelWrap;
            ImageView modelWrap = rootView.findViewById(R.id.modelWrap);
            if (modelWrap == null) {
                break missingId;
            }

            // scrollView, tv_title and wrap use ids from com.zenlenix.R rather than the app's R.
            // The layout must use those same ids for these lookups to find its views.
            id = com.zenlenix.R.id.scrollView;
            ScrollView scrollView = rootView.findViewById(com.zenlenix.R.id.scrollView);
            if (scrollView == null) {
                break missingId;
            }

            // Back to app R ids after the com.zenlenix.R lookup above; the two R classes alternate
            // through the sequence, so each lookup must keep the R class it uses now.
            id = R.id.tv_book_info;
            TextView tvBookInfo = rootView.findViewById(R.id.tv_book_info);
            if (tvBookInfo == null) {
                break missingId;
            }

            id = R.id.tvModel;
            TextView tvModel = rootView.findViewById(R.id.tvModel);
            if (tvModel == null) {
                break missingId;
            }

            // For example, if the layout lacks tv_title, the ten earlier views are found, id is
            // left at com.zenlenix.R.id.tv_title, and wrap and writeView are never searched.
            id = com.zenlenix.R.id.tv_title;
            TextView tvTitle = rootView.findViewById(com.zenlenix.R.id.tv_title);
            if (tvTitle == null) {
                break missingId;
            }

            id = com.zenlenix.R.id.wrap;
            View wrap = rootView.findViewById(com.zenlenix.R.id.wrap);
            if (wrap == null) {
                break missingId;
            }

            id = R.id.writeView;
            CustomWriteView writeView = rootView.findViewById(R.id.writeView);
            if (writeView == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups returned a view; the root must be a
            // ConstraintLayout for the cast.
            return new StudyWriteBinding((ConstraintLayout) rootView, batteryView, frameContainer,
                    imageView, ivModel, ivSubmit, llBookInfo, modelWrap, scrollView, tvBookInfo,
                    tvModel, tvTitle, wrap, writeView);
        }
        // Names the id stored just before the failed lookup, whichever R class it came from.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
