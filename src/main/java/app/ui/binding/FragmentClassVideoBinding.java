/*
 * Data-binding base type for the fragment_class_video layout, exposing its ClassJzvdStd player
 * view. Every inflate and bind overload funnels into ViewDataBinding with
 * R.layout.fragment_class_video. The overloads without a component argument fill in
 * DataBindingUtil.getDefaultComponent(). The object returned is whatever the data binding runtime
 * builds for that layout, cast to this abstract type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnora.app.R;
import com.melnora.app.clazz.ClassJzvdStd;

public abstract class FragmentClassVideoBinding extends ViewDataBinding {
    @NonNull
    public final ClassJzvdStd player;

    /**
     * _bindingComponent and _localFieldCount go straight to the ViewDataBinding constructor;
     * player is stored as given.
     */
    public FragmentClassVideoBinding(Object _bindingComponent, View _root, int _localFieldCount, ClassJzvdStd player) {
        super(_bindingComponent, _root, _localFieldCount);
        this.player = player;
    }

    @NonNull
    public static FragmentClassVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentClassVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentClassVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // Unlike the ViewBinding classes in this package, attaching to the parent is handled by
        // inflateInternal through its attachToParent argument, not by a separate addView call.
        return (FragmentClassVideoBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_class_video, parent, attachToParent, component);
    }

    @Deprecated
    @NonNull
    public static FragmentClassVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent and false give a root that is not attached and has no parent layout
        // params.
        return (FragmentClassVideoBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_class_video, null, false, component);
    }

    public static FragmentClassVideoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentClassVideoBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the runtime maps view to this layout's binding type.
        return (FragmentClassVideoBinding) ViewDataBinding.bind(component, view, R.layout.fragment_class_video);
    }
}
