/*
 * Abstract data-binding class for the reward page's layout: it keeps the page's RewardViewModel in
 * mViewModel, the generated subclass implements setViewModel, and the getter returns whatever was
 * last set, or null before that.
 */
package com.melnora.app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melnora.app.reward.RewardViewModel;

/** Binding of activity_reward: holds the page's view model. */
public abstract class ActivityRewardBinding extends ViewDataBinding {
  @Nullable
  protected RewardViewModel mViewModel;

  protected ActivityRewardBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable RewardViewModel viewModel);

  @Nullable
  public RewardViewModel getViewModel() {
    return mViewModel;
  }
}
