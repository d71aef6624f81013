/*
 * Declares the typed view and variable fields of the pro write library layout, with static
 * factories that inflate or bind that layout through DataBindingUtil. Each factory passes
 * R.layout.activity_write_library_pro and casts the result to this type, so the library has to
 * create the concrete subclass for that layout. The subclass builds its slot array and passes the
 * views to the protected constructor, which stores each one once. The click handler and view model
 * are written only through the abstract setters that the subclass implements.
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
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melnora.app.R;
import com.melnora.app.writepro.WriteLibraryProActivity;
import com.melnora.app.writepro.WriteLibraryProViewModel;
import com.melnora.app.view.BatteryView3;
import com.dalrivan.basewrite.widget.WriteProgressView;
import com.dalrivan.basewrite.widget.pro.ProReviewView;

/**
 * Base type for the pro write library layout. It exposes the layout's views as final, non-null
 * fields and holds the click handler and view model that the subclass binds.
 */
public abstract class ActivityWriteLibraryProBinding extends ViewDataBinding {
  /**
   * Every view field is assigned once in the constructor from a view the subclass has already
   * cast; nothing here checks it against null.
   */
  @NonNull
  public final BatteryView3 batteryView;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivModel;

  @NonNull
  public final ImageView ivSpell;

  @NonNull
  public final ImageView ivText;

  @NonNull
  public final LinearLayout llHistory;

  @NonNull
  public final LinearLayout llLearn;

  @NonNull
  public final LinearLayout llLeft;

  @NonNull
  public final LinearLayout llRetry;

  @NonNull
  public final LinearLayout llTeach;

  @NonNull
  public final ProReviewView reviewView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final View spellWrap;

  @NonNull
  public final TextView tvBihua;

  @NonNull
  public final TextView tvPinyin;

  @NonNull
  public final TextView tvTitleText;

  @NonNull
  public final View viewCenter;

  @NonNull
  public final WriteProgressView writeProgress;

  /**
   * Null until setClickHandler runs. The subclass reads it when it rebuilds the click listeners.
   */
  @Bindable
  protected WriteLibraryProActivity.ClickHandler mClickHandler;

  /**
   * Null until setViewModel runs; the shown subclass stores it but reads it in no binding pass.
   */
  @Bindable
  protected WriteLibraryProViewModel mViewModel;

  /**
   * The argument order has to match the order in which the subclass casts its slots, because each
   * view goes to the field with the same name.
   */
  protected ActivityWriteLibraryProBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, BatteryView3 batteryView, FrameLayout frameContainer, ImageView ivBack,
      ImageView ivModel,
      ImageView ivSpell, ImageView ivText, LinearLayout llHistory, LinearLayout llLearn,
      LinearLayout llLeft, LinearLayout llRetry, LinearLayout llTeach, ProReviewView reviewView,
      ScrollView scrollView, View spellWrap, TextView tvBihua, TextView tvPinyin,
      TextView tvTitleText, View viewCenter, WriteProgressView writeProgress) {
    // _localFieldCount tells the base class how many observable fields the subclass watches; the
    // shown subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.batteryView = batteryView;
    this.frameContainer = frameContainer;
    this.ivBack = ivBack;
    this.ivModel = ivModel;
    this.ivSpell = ivSpell;
    this.ivText = ivText;
    this.llHistory = llHistory;
    this.llLearn = llLearn;
    this.llLeft = llLeft;
    this.llRetry = llRetry;
    this.llTeach = llTeach;
    this.reviewView = reviewView;
    this.scrollView = scrollView;
    this.spellWrap = spellWrap;
    this.tvBihua = tvBihua;
    this.tvPinyin = tvPinyin;
    this.tvTitleText = tvTitleText;
    this.viewCenter = viewCenter;
    this.writeProgress = writeProgress;
  }

  /**
   * Returns whatever setClickHandler stored last, null if it has not run yet.
   */
  @Nullable
  public WriteLibraryProActivity.ClickHandler getClickHandler() {
    return mClickHandler;
  }

  @Nullable
  public WriteLibraryProViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * In the shown subclass this stores the handler, sets dirty bit 0x1 and requests a rebind, so
   * the click listeners change on the next pass.
   */
  public abstract void setClickHandler(@Nullable WriteLibraryProActivity.ClickHandler clickHandler);

  /**
   * In the shown subclass this only stores the value, with no rebind.
   */
  public abstract void setViewModel(@Nullable WriteLibraryProViewModel viewModel);

  /**
   * Falls back to the default component for the three-argument form.
   */
  @NonNull
  public static ActivityWriteLibraryProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityWriteLibraryProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot true the inflated view is added to root; root may be null only when
    // nothing is to be attached.
    return (ActivityWriteLibraryProBinding)DataBindingUtil.inflate(inflater, R.layout.activity_write_library_pro, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the caller has to attach the root view itself.
   */
  @NonNull
  public static ActivityWriteLibraryProBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityWriteLibraryProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (ActivityWriteLibraryProBinding)DataBindingUtil.inflate(inflater, R.layout.activity_write_library_pro, null, false, component);
  }

  /**
   * Binds a view that is already inflated, using the default component.
   */
  public static ActivityWriteLibraryProBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityWriteLibraryProBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The view has to come from the pro write library layout; the result is cast to this type with
    // no further check.
    return (ActivityWriteLibraryProBinding)bind(component, view, R.layout.activity_write_library_pro);
  }
}
