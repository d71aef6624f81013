/*
 * Abstract data-binding class for the activity_write_character layout. It holds final references
 * to eleven of that layout's views and two bindable variables: a WriteCharacter.Presenter and a
 * WriteLibraryViewModel. Every static inflate and bind overload routes to DataBindingUtil with
 * R.layout.activity_write_character. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). A concrete subclass supplies the views through the
 * protected constructor and implements both setters, while the getters only return the stored
 * fields.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnora.app.R;
import com.melnora.app.english.character.WriteCharacter;
import com.melnora.app.write.WriteLibraryViewModel;
import com.dalrivan.basewrite.widget.BatteryView1;
import com.dalrivan.basewrite.widget.ReviewView;

public abstract class ActivityWriteCharacterBinding extends ViewDataBinding {

    @NonNull
    public final BatteryView1 batteryView;

    @NonNull
    public final View buttonHistory;

    @NonNull
    public final FrameLayout dialogContainer;

    @NonNull
    public final FrameLayout frameContainer;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivNext;

    @NonNull
    public final ImageView ivPrev;

    @NonNull
    public final ReviewView review;

    @NonNull
    public final View topView;

    @NonNull
    public final TextView tvTitleText;

    @NonNull
    public final ImageView viewWrap;

    /**
     * Written only by the subclass setter, and it may be null, so a caller of getPresenter must
     * handle a null result.
     */
    @Bindable
    protected WriteCharacter.Presenter mPresenter;

    @Bindable
    protected WriteLibraryViewModel mViewModel;

    /**
     * The subclass passes the views in this exact parameter order, so adding or reordering a
     * parameter requires the matching change in the subclass call; _localFieldCount goes straight
     * to ViewDataBinding.
     */
    protected ActivityWriteCharacterBinding(DataBindingComponent _bindingComponent, View _root,
        int _localFieldCount, BatteryView1 batteryView, View buttonHistory,
        FrameLayout dialogContainer, FrameLayout frameContainer, ImageView ivBack, ImageView ivNext, ImageView ivPrev,
        ReviewView review, View topView, TextView tvTitleText, ImageView viewWrap) {
        super(_bindingComponent, _root, _localFieldCount);
        this.batteryView = batteryView;
        this.buttonHistory = buttonHistory;
        this.dialogContainer = dialogContainer;
        this.frameContainer = frameContainer;
        this.ivBack = ivBack;
        this.ivNext = ivNext;
        this.ivPrev = ivPrev;
        this.review = review;
        this.topView = topView;
        this.tvTitleText = tvTitleText;
        this.viewWrap = viewWrap;
    }

    /**
     * Abstract so that the implementation can, after storing the presenter, mark it dirty and
     * request a rebind that re-attaches the click listeners.
     */
    public abstract void setPresenter(@Nullable WriteCharacter.Presenter presenter);

    @Nullable
    public WriteCharacter.Presenter getPresenter() {
        return mPresenter;
    }

    /**
     * The implementation decides whether setting the view model schedules a rebind; the getter
     * below only returns the stored field.
     */
    public abstract void setViewModel(@Nullable WriteLibraryViewModel viewModel);

    @Nullable
    public WriteLibraryViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ActivityWriteCharacterBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // The view is attached to root only when attachToRoot is true, and the default binding
        // component is used.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityWriteCharacterBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // The cast assumes that DataBindingUtil produced the binding class registered for
        // activity_write_character.
        return (ActivityWriteCharacterBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_write_character, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityWriteCharacterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityWriteCharacterBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent component) {
        // Inflates with no parent and without attaching, so the caller must add getRoot() to a
        // view hierarchy itself.
        return (ActivityWriteCharacterBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_write_character, null, false, component);
    }
    public static ActivityWriteCharacterBinding bind(@NonNull View view) {
        // Delegates to the two-argument bind with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityWriteCharacterBinding bind(@NonNull View view,
        @Nullable DataBindingComponent component) {
        // Assumes the view was inflated from activity_write_character; the result is cast to this
        // type.
        return (ActivityWriteCharacterBinding)bind(component, view, R.layout.activity_write_character);
    }
}
