/*
 * Abstract data-binding class for the activity_write_library layout. It holds final references to
 * nineteen of the layout's views, plus two bindable variables: a
 * WriteLibraryActivity.ViewClickHandler presenter and a WriteLibraryViewModel. The view model type
 * is the same one the write-character binding uses, but the presenter type differs. Every static
 * inflate and bind overload goes through DataBindingUtil with R.layout.activity_write_library. The
 * overloads without a component use DataBindingUtil.getDefaultComponent(). A concrete subclass
 * passes the views through the protected constructor and implements both setters.
 */
package com.melnora.app.databinding;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melnora.app.R;
import com.melnora.app.write.WriteLibraryActivity;
import com.melnora.app.write.WriteLibraryViewModel;
import com.dalrivan.basewrite.widget.BatteryView1;
import com.dalrivan.basewrite.widget.DayWriteView;
import com.dalrivan.basewrite.widget.WriteProgressView1;

public abstract class ActivityWriteLibraryBinding extends ViewDataBinding {

    @NonNull
    public final BatteryView1 batteryView;

    @NonNull
    public final EditText etX;

    @NonNull
    public final EditText etY;

    @NonNull
    public final FrameLayout flView;

    @NonNull
    public final FrameLayout frameContainer;

    @NonNull
    public final ImageView ivBack;

    /**
     * Typed LinearLayout, not ImageView, so only container and view methods apply to it.
     */
    @NonNull
    public final LinearLayout ivSubmit;

    @NonNull
    public final ImageView ivWriteExample;

    @NonNull
    public final LinearLayout menuWrap;

    @NonNull
    public final ImageView modelIcon;

    /**
     * Typed DayWriteView here, while the field of the same name in ActivityWriteCharacterBinding
     * is a ReviewView.
     */
    @NonNull
    public final DayWriteView review;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final View topView;

    @NonNull
    public final TextView tvBihua;

    @NonNull
    public final TextView tvPageNum;

    @NonNull
    public final TextView tvPinyin;

    @NonNull
    public final TextView tvTitleText;

    /**
     * A plain View here, while ActivityWriteCharacterBinding types its viewWrap as ImageView.
     */
    @NonNull
    public final View viewWrap;

    @NonNull
    public final WriteProgressView1 writeProgress;

    /**
     * Written only by the subclass setter, and it may be null, so check getPresenter results
     * before use.
     */
    @Bindable
    protected WriteLibraryActivity.ViewClickHandler mPresenter;

    @Bindable
    protected WriteLibraryViewModel mViewModel;

    /**
     * The subclass must pass the nineteen views in exactly this parameter order; _localFieldCount
     * goes straight to ViewDataBinding.
     */
    protected ActivityWriteLibraryBinding(DataBindingComponent _bindingComponent, View _root,
        int _localFieldCount, BatteryView1 batteryView, EditText etX, EditText etY,
        FrameLayout flView, FrameLayout frameContainer, ImageView ivBack, LinearLayout ivSubmit,
        ImageView ivWriteExample, LinearLayout menuWrap, ImageView modelIcon, DayWriteView review,
        ScrollView scrollView, View topView, TextView tvBihua, TextView tvPageNum, TextView tvPinyin,
        TextView tvTitleText, View viewWrap, WriteProgressView1 writeProgress) {
        super(_bindingComponent, _root, _localFieldCount);
        this.batteryView = batteryView;
        this.etX = etX;
        this.etY = etY;
        this.flView = flView;
        this.frameContainer = frameContainer;
        this.ivBack = ivBack;
        this.ivSubmit = ivSubmit;
        this.ivWriteExample = ivWriteExample;
        this.menuWrap = menuWrap;
        this.modelIcon = modelIcon;
        this.review = review;
        this.scrollView = scrollView;
        this.topView = topView;
        this.tvBihua = tvBihua;
        this.tvPageNum = tvPageNum;
        this.tvPinyin = tvPinyin;
        this.tvTitleText = tvTitleText;
        this.viewWrap = viewWrap;
        this.writeProgress = writeProgress;
    }

    /**
     * Abstract; the implementation decides how storing the presenter affects pending bindings.
     */
    public abstract void setPresenter(@Nullable WriteLibraryActivity.ViewClickHandler presenter);

    @Nullable
    public WriteLibraryActivity.ViewClickHandler getPresenter() {
        return mPresenter;
    }

    /**
     * Abstract like setPresenter; the getter below only returns the stored field.
     */
    public abstract void setViewModel(@Nullable WriteLibraryViewModel viewModel);

    @Nullable
    public WriteLibraryViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ActivityWriteLibraryBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component is used, and the view is attached to root only when attachToRoot
        // is true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityWriteLibraryBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // The cast assumes that DataBindingUtil returns the binding class registered for
        // activity_write_library.
        return (ActivityWriteLibraryBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_write_library, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityWriteLibraryBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityWriteLibraryBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent component) {
        // Inflates with no parent and without attaching, so the caller must place getRoot() into a
        // view hierarchy.
        return (ActivityWriteLibraryBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_write_library, null, false, component);
    }
    public static ActivityWriteLibraryBinding bind(@NonNull View view) {
        // Delegates to the two-argument bind with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityWriteLibraryBinding bind(@NonNull View view,
        @Nullable DataBindingComponent component) {
        // Assumes the view was inflated from activity_write_library; the result is cast to this
        // type.
        return (ActivityWriteLibraryBinding)bind(component, view, R.layout.activity_write_library);
    }
}
