/*
 * Data binding for a video player layout that maps the root ConstraintLayout and one player view
 * and binds no variables. mapBindings fills a two-slot array: slot 0 holds the root, which goes to
 * rootLayout, and slot 1 holds the player, which goes to the superclass. mDirtyFlags tracks
 * pending work under the instance lock. invalidateAll sets it and requests a rebind, while
 * executeBindings clears it without changing any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melnora.app.clazz.ClassJzvdStd;

public class VideoPlayerBinding extends FragmentClassVideoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its slot in the array mapBindings returns; the static block places the
     * player view in slot 1.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // the video player view is bound to slot 1
        sViewsWithIds.put(2131362734, 1);
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Starts at -1 so hasPendingBindings is true before the first executeBindings; the constructor
     * then sets it to 1 through invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public VideoPlayerBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 2, sIncludes, sViewsWithIds));
    }

    private VideoPlayerBinding(DataBindingComponent component, View root, Object[] objs) {
        super(component, root, 0, (ClassJzvdStd) objs[1]);
        this.rootLayout = (ConstraintLayout) objs[0];
        // Clears the root's tag before setRootTag stores this binding on root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object obj, int absMember) {
        // No observable fields are bound, so no change is ever reported.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object data) {
        // Returns true for any variable id and ignores data.
        return true;
    }
}
