/*
 * Gives typed access to the thirteen required child views of the activity_white_write layout. They
 * include a battery view, a custom write view, two LinearLayoutCompat rows and several image and
 * text views. inflate builds the tree and optionally adds it to a parent; bind then resolves each
 * child by id in field order and builds the holder only when all thirteen are present. The first
 * absent child ends the search and its resource name goes into the exception, so the children
 * after it are never looked up.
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

public final class ActivityWhiteWriteBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final BatteryView3 batteryView;

    @NonNull
    public final FrameLayout frameContainer;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ImageView ivModel;

    /**
     * Held as a LinearLayoutCompat, so the view carrying iv_submit must be one or a subclass. Any
     * other class makes the assignment in bind throw ClassCastException.
     */
    @NonNull
    public final LinearLayoutCompat ivSubmit;

    @NonNull
    public final LinearLayoutCompat llBookInfo;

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
     * Held as a plain View, so bind accepts any view class that carries the wrap id.
     */
    @NonNull
    public final View wrap;

    @NonNull
    public final CustomWriteView writeView;

    private ActivityWhiteWriteBinding(@NonNull ConstraintLayout rootView,
            @NonNull BatteryView3 batteryView,
            @NonNull FrameLayout frameContainer, @NonNull ImageView imageView,
            @NonNull ImageView ivModel,
            @NonNull LinearLayoutCompat ivSubmit,
            @NonNull LinearLayoutCompat llBookInfo,
            @NonNull ImageView modelWrap, @NonNull ScrollView scrollView,
            @NonNull TextView tvBookInfo, @NonNull TextView tvModel,
            @NonNull TextView tvTitle, @NonNull View wrap,
            @NonNull CustomWriteView writeView) {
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

    @NonNull
    public static ActivityWhiteWriteBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflate: the root has no parent and no layout params derived from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWhiteWriteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches. A given parent only shapes the root's layout params, and the
        // addView below attaches the root only on request.
        View root = inflater.inflate(R.layout.activity_white_write, parent, false);
        // If attachToParent is true and parent is null, addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWhiteWriteBinding bind(@NonNull View rootView) {
        // Stops at the first required view that is missing and reports its resource name.
        int id;
        missingId: {
            id = R.id.batteryView;
            BatteryView3 batteryView = rootView.findViewById(id);
            if (batteryView == null) {
                break missingId;
            }

            id = R.id.frameContainer;
            FrameLayout frameContainer = rootView.findViewById(id);
            if (frameContainer == null) {
                break missingId;
            }

            // A fixed integer id, found only if a view holds exactly this value.
            id = 2131362135;
            ImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.iv_model;
            ImageView ivModel = rootView.findViewById(id);
            if (ivModel == null) {
                break missingId;
            }

            id = R.id.iv_submit;
            LinearLayoutCompat ivSubmit = rootView.findViewById(id);
            if (ivSubmit == null) {
                break missingId;
            }

            id = R.id.ll_book_info;
            LinearLayoutCompat llBookInfo = rootView.findViewById(id);
            if (llBookInfo == null) {
                break missingId;
            }

            id = R.id.modelWrap;
            ImageView modelWrap = rootView.findViewById(id);
            if (modelWrap == null) {
                break missingId;
            }

            // scrollView, tv_title and wrap are read through com.zenlenix.R, the rest through
            // com.melnora.app.R. Each must still match an id present in this layout.
            id = com.zenlenix.R.id.scrollView;
            ScrollView scrollView = rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.tv_book_info;
            TextView tvBookInfo = rootView.findViewById(id);
            if (tvBookInfo == null) {
                break missingId;
            }

            id = R.id.tvModel;
            TextView tvModel = rootView.findViewById(id);
            if (tvModel == null) {
                break missingId;
            }

            id = com.zenlenix.R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            id = com.zenlenix.R.id.wrap;
            View wrap = rootView.findViewById(id);
            if (wrap == null) {
                break missingId;
            }

            // This is the last lookup; reaching the constructor below means all thirteen children
            // were found.
            id = R.id.writeView;
            CustomWriteView writeView = rootView.findViewById(id);
            if (writeView == null) {
                break missingId;
            }

            // The root cast comes last, so a top view that is not a ConstraintLayout surfaces as
            // ClassCastException after all the lookups pass.
            return new ActivityWhiteWriteBinding((ConstraintLayout) rootView, batteryView,
                    frameContainer, imageView, ivModel, ivSubmit, llBookInfo, modelWrap,
                    scrollView, tvBookInfo, tvModel, tvTitle, wrap, writeView);
        }
        // id holds the value of the failing lookup; if that value has no resource entry,
        // getResourceName throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
