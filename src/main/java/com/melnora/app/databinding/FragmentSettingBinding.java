/*
 * Declares the typed view and variable fields of the settings fragment layout, with static
 * factories that inflate or bind R.layout.fragment_setting through DataBindingUtil. A subclass
 * passes in the mapped views, which the constructor stores once in final fields. The presenter and
 * view model are set only through the abstract setters, and the getters return whatever was stored
 * last. Each factory casts the library's result to this type, so that result has to be a subclass
 * of it.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.shehuan.niv.NiceImageView;
import com.melnora.app.R;
import app.home.HomeViewModel;
import com.melnora.app.home.SettingFragment;

public abstract class FragmentSettingBinding extends ViewDataBinding {
  /**
   * Every view field is set once by the constructor from views the subclass has already mapped and
   * cast; none is checked for null here.
   */
  @NonNull
  public final NiceImageView ivAvatar;

  @NonNull
  public final RelativeLayout llUser;

  @NonNull
  public final RelativeLayout menuDevice;

  @NonNull
  public final RelativeLayout menuGuide;

  @NonNull
  public final TextView menuLogout;

  @NonNull
  public final RelativeLayout menuMaterial;

  @NonNull
  public final RelativeLayout menuSystemSetting;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvCustomer;

  @NonNull
  public final TextView tvMaterialType;

  @NonNull
  public final TextView tvWriteCount;

  @NonNull
  public final View viewAvatar;

  /**
   * Null until setPresenter runs; the subclass decides whether storing it triggers a rebind.
   */
  @Bindable
  protected SettingFragment.Presenter mPresenter;

  /**
   * Null until setViewModel runs.
   */
  @Bindable
  protected HomeViewModel mViewModel;

  /**
   * The parameter order has to match the order in which the subclass passes its cast views,
   * because each view goes to the field with the same name.
   */
  protected FragmentSettingBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, NiceImageView ivAvatar, RelativeLayout llUser,
      RelativeLayout menuDevice, RelativeLayout menuGuide, TextView menuLogout,
      RelativeLayout menuMaterial, RelativeLayout menuSystemSetting, ScrollView scrollView,
      TextView tvAge, TextView tvCustomer, TextView tvMaterialType, TextView tvWriteCount,
      View viewAvatar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.llUser = llUser;
    this.menuDevice = menuDevice;
    this.menuGuide = menuGuide;
    this.menuLogout = menuLogout;
    this.menuMaterial = menuMaterial;
    this.menuSystemSetting = menuSystemSetting;
    this.scrollView = scrollView;
    this.tvAge = tvAge;
    this.tvCustomer = tvCustomer;
    this.tvMaterialType = tvMaterialType;
    this.tvWriteCount = tvWriteCount;
    this.viewAvatar = viewAvatar;
  }

  /**
   * Returns the last presenter stored, or null.
   */
  @Nullable
  public SettingFragment.Presenter getPresenter() {
    return mPresenter;
  }

  @Nullable
  public HomeViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * The implementation decides whether a new presenter marks bindings dirty and requests a rebind.
   */
  public abstract void setPresenter(@Nullable SettingFragment.Presenter presenter);

  public abstract void setViewModel(@Nullable HomeViewModel viewModel);

  /**
   * Uses the default component; with attachToRoot true the inflated view is added to root.
   */
  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The layout id is fixed, so an inflater can only produce the settings layout through this
    // path.
    return (FragmentSettingBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_setting, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Passes no parent and false, so the caller has to attach the returned root view.
    return (FragmentSettingBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_setting, null, false, component);
  }

  public static FragmentSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentSettingBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The view has to come from the settings layout, since the result is cast to this type.
    return (FragmentSettingBinding)bind(component, view, R.layout.fragment_setting);
  }
}
