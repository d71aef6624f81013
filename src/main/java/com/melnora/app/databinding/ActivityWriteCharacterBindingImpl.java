/*
 * Concrete binding for activity_write_character that maps the layout's views into a slot array and
 * wires one shared click listener to four views. The constructor calls mapBindings with the
 * id-to-slot table and hands the slots to the parent constructor. It then clears the views' tags,
 * and invalidateAll sets flag 0x4 and requests a rebind. setPresenter stores the presenter, sets
 * flag 0x1 and requests a rebind. executeBindings snapshots and clears the flags, then sets the
 * listener on buttonHistory, ivBack, ivNext and ivPrev. setViewModel only stores its argument and
 * sets no flag.
 */
package com.melnora.app.databinding;

import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.melnora.app.R;
import com.melnora.app.write.WriteLibraryViewModel;

public class ActivityWriteCharacterBindingImpl extends ActivityWriteCharacterBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null because this layout registers no included layouts for slot mapping.
        sIncludes = null;
        // Views without expressions get slots 5 to 11. Slot 0 is the root, and slots 1 to 4 are
        // the four clickable views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topView, 5);
        sViewsWithIds.put(R.id.tv_title_text, 6);
        sViewsWithIds.put(R.id.view_wrap, 7);
        sViewsWithIds.put(R.id.review, 8);
        sViewsWithIds.put(R.id.batteryView, 9);
        sViewsWithIds.put(R.id.frameContainer, 10);
        sViewsWithIds.put(R.id.dialogContainer, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Created lazily the first time a non-null presenter is bound, then reused, so a later
     * presenter only replaces its target.
     */
    private OnClickListenerImpl mPresenterOnClickAndroidViewViewOnClickListener;

    public ActivityWriteCharacterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the bindings array size, covering slots 0 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    /**
     * Slot numbers must agree with sViewsWithIds and the layout: for example, buttonHistory is
     * slot 1, ivPrev 2, ivNext 3 and ivBack 4. The 0 passed on means no observable local fields
     * are tracked.
     */
    private ActivityWriteCharacterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.dalrivan.basewrite.widget.BatteryView1) bindings[9]
            , (android.view.View) bindings[1]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (com.dalrivan.basewrite.widget.ReviewView) bindings[8]
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            );
        // Resets the tags of the four clickable views, and of the root below, now that mapping has
        // located them.
        this.buttonHistory.setTag(null);
        this.ivBack.setTag(null);
        this.ivNext.setTag(null);
        this.ivPrev.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root, so that a later bind of that root view finds this
        // instance.
        setRootTag(root);
        // Flag 0x4 passes the 0x5 mask in executeBindings, so the first pass sets the listeners,
        // to null if no presenter was set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which replaces any pending bits with 0x4; since 0x4
                // alone passes the mask, no update is lost.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the presenter and id 2 the view model; any other id changes nothing and returns
        // false.
        if (1 == variableId) {
            setPresenter((com.melnora.app.english.character.WriteCharacter.Presenter) variable);
        }
        else if (2 == variableId) {
            setViewModel((WriteLibraryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPresenter(@Nullable com.melnora.app.english.character.WriteCharacter.Presenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property 1, the presenter, then schedules executeBindings so the
        // listeners follow the new presenter.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setViewModel(@Nullable WriteLibraryViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so that bits set by a setter running concurrently
        // stay for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.melnora.app.english.character.WriteCharacter.Presenter presenter = mPresenter;
        android.view.View.OnClickListener presenterOnClickAndroidViewViewOnClickListener = null;

        // Mask 0x5 is the presenter flag 0x1 combined with the invalidate flag 0x4; flag 0x2 is
        // never set. After setPresenter(p) alone, the flags are 0x1, and 0x1 & 0x5 = 1, so the
        // listeners are rebuilt.
        if ((dirtyFlags & 0x5L) != 0) {
                // With a null presenter the listener stays null, so the four views below get a
                // null click listener.
                if (presenter != null) {
                    // read presenter::onClick
                    presenterOnClickAndroidViewViewOnClickListener = (((mPresenterOnClickAndroidViewViewOnClickListener == null) ? (mPresenterOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mPresenterOnClickAndroidViewViewOnClickListener).setValue(presenter));
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // All four views share one listener; the presenter's onClick receives the clicked view
            // as its argument.
            this.buttonHistory.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener);
            this.ivBack.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener);
            this.ivNext.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener);
            this.ivPrev.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.melnora.app.english.character.WriteCharacter.Presenter value;
        /**
         * Returns null for a null presenter, so no listener gets attached, and returns this
         * otherwise so the call can be used inline.
         */
        public OnClickListenerImpl setValue(com.melnora.app.english.character.WriteCharacter.Presenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is set here because executeBindings calls setValue only with a non-null
            // presenter before attaching this listener.
            this.value.onClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): presenter
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
