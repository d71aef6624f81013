/*
 * Concrete binding for the reward layout. The constructor registers no observed fields and tags
 * the root with this binding. setViewModel only stores the model, and because no expression reads
 * it, every rebinding hook does nothing.
 */
package com.melnora.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.melnora.app.reward.RewardViewModel;

/** Binding of activity_reward: the layout binds no expressions, so it only keeps the view model. */
public class ActivityRewardBindingImpl extends ActivityRewardBinding {

  public ActivityRewardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    root.setTag(null);
    setRootTag(root);
  }

  @Override
  public void setViewModel(@Nullable RewardViewModel viewModel) {
    mViewModel = viewModel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Variables are taken only through setViewModel, so any id passed here is reported as not
    // handled.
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
