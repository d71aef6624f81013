/*
 * Builds the address form's binding from an inflated root. mapBindings walks the view tree once
 * and uses the id table to drop each of the six form views into its slot of an array. The private
 * constructor casts those slots and hands them to the abstract parent. The setters only store
 * their arguments, and with no expression to evaluate, every rebinding hook does nothing.
 */
package com.melnora.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.melnora.app.R;
import com.melnora.app.address.AddressFragment;
import com.melnora.app.address.AddressViewModel;

/** Binding of fragment_address: finds the form's views; the layout binds no expressions. */
public class FragmentAddressBindingImpl extends FragmentAddressBinding {
  /**
   * Maps each view id to its slot in the bindings array; the constructor reads slots 1 to 6 in the
   * parent's parameter order, so a number changed here must match the cast there.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.address_address, 1);
    sViewsWithIds.put(R.id.address_mobile, 2);
    sViewsWithIds.put(R.id.address_name, 3);
    sViewsWithIds.put(R.id.btn_address_finish, 4);
    sViewsWithIds.put(R.id.btn_back, 5);
    sViewsWithIds.put(R.id.picker_address, 6);
  }

  public FragmentAddressBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 7 is the array length, one more than the highest slot used.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  private FragmentAddressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (EditText) bindings[1], (EditText) bindings[2], (EditText) bindings[3],
        (TextView) bindings[4], (ImageView) bindings[5], (TextView) bindings[6]);
    // Clears the root's tag, then setRootTag stores this binding on the root so the root can later
    // be mapped back to its binding.
    root.setTag(null);
    setRootTag(root);
  }

  @Override
  public void setViewModel(@Nullable AddressViewModel viewModel) {
    mViewModel = viewModel;
  }

  @Override
  public void setClickHandler(@Nullable AddressFragment.ClickHandler clickHandler) {
    mClickHandler = clickHandler;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
