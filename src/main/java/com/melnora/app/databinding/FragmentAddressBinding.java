/*
 * Abstract binding for the address form. The generated subclass finds the six form views and
 * passes them to the constructor, which keeps them in public final fields. The subclass also
 * implements the setters, which store the view model and the fragment's click handler that the
 * getters return. bind(View) turns an already inflated root into its binding through
 * DataBindingUtil's default component.
 */
package com.melnora.app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnora.app.R;
import com.melnora.app.address.AddressFragment;
import com.melnora.app.address.AddressViewModel;

/** Binding of fragment_address: the address form's views, its view model and click handler. */
public abstract class FragmentAddressBinding extends ViewDataBinding {
  @NonNull
  public final EditText addressAddress;
  @NonNull
  public final EditText addressMobile;
  @NonNull
  public final EditText addressName;
  @NonNull
  public final TextView btnAddressFinish;
  @NonNull
  public final ImageView btnBack;
  @NonNull
  public final TextView pickerAddress;
  /**
   * Null until setViewModel is called; the subclass's executeBindings does nothing with it, so
   * callers must read it through getViewModel themselves.
   */
  @Nullable
  protected AddressViewModel mViewModel;
  @Nullable
  protected AddressFragment.ClickHandler mClickHandler;

  protected FragmentAddressBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, EditText addressAddress, EditText addressMobile, EditText addressName,
      TextView btnAddressFinish, ImageView btnBack, TextView pickerAddress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressAddress = addressAddress;
    this.addressMobile = addressMobile;
    this.addressName = addressName;
    this.btnAddressFinish = btnAddressFinish;
    this.btnBack = btnBack;
    this.pickerAddress = pickerAddress;
  }

  public abstract void setViewModel(@Nullable AddressViewModel viewModel);

  @Nullable
  public AddressViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setClickHandler(@Nullable AddressFragment.ClickHandler clickHandler);

  @Nullable
  public AddressFragment.ClickHandler getClickHandler() {
    return mClickHandler;
  }

  /**
   * The lookup goes by the fragment_address layout id, so the cast fails if the view's binding
   * belongs to another layout.
   */
  public static FragmentAddressBinding bind(@NonNull View view) {
    // The view is expected to be the root of fragment_address.
    return (FragmentAddressBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_address);
  }
}
