/*
 * Declares the binding for the class video fragment layout, whose only view field is the video
 * player. The static factories inflate or bind R.layout.fragment_class_video through
 * DataBindingUtil and cast the result to this type, so the library has to produce a matching
 * subclass. The subclass passes the cast player view to the protected constructor, which stores it
 * once.
 */
package com.melnora.app.databinding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnora.app.R;
import com.melnora.app.clazz.ClassJzvdStd;

public abstract class FragmentClassVideoBinding extends ViewDataBinding {
  @NonNull
  public final ClassJzvdStd videoView;

  /**
   * videoView is assigned once here from the subclass's mapped views and never replaced.
   */
  protected FragmentClassVideoBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ClassJzvdStd videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.videoView = videoView;
  }

  @NonNull
  public static FragmentClassVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every inflate overload ends here or in the parentless form below, each using the
   * fragment_class_video layout.
   */
  @NonNull
  public static FragmentClassVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (FragmentClassVideoBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_class_video, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentClassVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentClassVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent, so the caller attaches the root view.
    return (FragmentClassVideoBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_class_video, null, false, component);
  }

  public static FragmentClassVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentClassVideoBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The view has to belong to the class video layout; the cast to this type is not otherwise
    // checked.
    return (FragmentClassVideoBinding)bind(component, view, R.layout.fragment_class_video);
  }
}
