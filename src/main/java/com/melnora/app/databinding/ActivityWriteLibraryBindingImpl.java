/*
 * Binds the write library layout by mapping its views into a fixed slot array, handing them to the
 * base binding and sending clicks on ivBack, ivSubmit and ivWriteExample to the presenter's
 * onViewClick. The shared state is mDirtyFlags, a bit set guarded by this object's lock.
 * setPresenter and invalidateAll set bits and request a rebind; executeBindings later takes a
 * snapshot of the bits, clears them and reapplies the listeners. Bit 0x1 marks a presenter change
 * and 0x4 a full rebind, and a pass touches the views only when one of them is set.
 */
package com.melnora.app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

import com.melnora.app.R;

public class ActivityWriteLibraryBindingImpl extends ActivityWriteLibraryBinding {

    /**
     * Null means the layout has no included layouts for mapBindings to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view resource id to its slot in the bindings array, so mapBindings can place
        // each view it finds; entries keyed by a raw number work the same way as R constants.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.topView, 4);
        sViewsWithIds.put(2131231350, 5);
        sViewsWithIds.put(R.id.tv_title_text, 6);
        sViewsWithIds.put(R.id.view_wrap, 7);
        sViewsWithIds.put(com.zenlenix.R.id.scrollView, 8);
        sViewsWithIds.put(R.id.review, 9);
        sViewsWithIds.put(2131231240, 10);
        sViewsWithIds.put(R.id.menu_wrap, 11);
        sViewsWithIds.put(R.id.et_x, 12);
        sViewsWithIds.put(R.id.et_y, 13);
        sViewsWithIds.put(R.id.battery_view, 14);
        sViewsWithIds.put(R.id.fl_view, 15);
        sViewsWithIds.put(R.id.frameContainer, 16);
        sViewsWithIds.put(R.id.model_icon, 17);
        sViewsWithIds.put(R.id.tv_bihua, 18);
        sViewsWithIds.put(R.id.tv_pinyin, 19);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private OnClickListenerImpl mPresenterOnClickAndroidViewViewOnClickListener;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Collects the views under root into a 20-slot array, then hands that array to the private
     * constructor.
     */
    public ActivityWriteLibraryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 is the size of the bindings array and must be one past the highest slot used (19).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to the type the base constructor expects, in that constructor's parameter
     * order; a view of another type fails with ClassCastException here.
     */
    private ActivityWriteLibraryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields, so no observable is watched, which matches onFieldChange
        // returning false.
        super(bindingComponent, root, 0
            , (com.dalrivan.basewrite.widget.BatteryView1) bindings[14]
            , (android.widget.EditText) bindings[12]
            , (android.widget.EditText) bindings[13]
            , (android.widget.FrameLayout) bindings[15]
            , (android.widget.FrameLayout) bindings[16]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.ImageView) bindings[17]
            , (com.dalrivan.basewrite.widget.DayWriteView) bindings[9]
            , (android.widget.ScrollView) bindings[8]
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[7]
            , (com.dalrivan.basewrite.widget.WriteProgressView1) bindings[5]
            );
        // Slots 0 to 3 have no key in sViewsWithIds, so mapBindings finds those views by their
        // tags; the tags are cleared once they have been read.
        this.ivBack.setTag(null);
        this.ivSubmit.setTag(null);
        this.ivWriteExample.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Ties this binding to the root view so the data binding library can find it later from
        // that view.
        setRootTag(root);
        // Runs last, after every field is assigned, so the first pass sees complete state.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which drops a pending 0x1; a later pass still reapplies
                // the listeners because 0x4 falls inside the 0x5 mask.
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

    /**
     * Returns false for an unknown id; a value of the wrong type for a known id throws
     * ClassCastException on the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable ids: 1 = presenter, 2 = viewModel
        if (1 == variableId) {
            setPresenter((com.melnora.app.write.WriteLibraryActivity.ViewClickHandler) variable);
        }
        else if (2 == variableId) {
            setViewModel((com.melnora.app.write.WriteLibraryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(@Nullable com.melnora.app.write.WriteLibraryActivity.ViewClickHandler Presenter) {
        // The field is written before the bit is set, so the pass that the bit triggers reads the
        // new presenter.
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.melnora.app.write.WriteLibraryViewModel ViewModel) {
        // Only stores the reference: no dirty bit is set and no rebind is requested, and
        // executeBindings never reads it.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under the lock means a setPresenter call made during the pass
            // sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.melnora.app.write.WriteLibraryActivity.ViewClickHandler presenter = mPresenter;
        android.view.View.OnClickListener presenterOnClickAndroidViewViewOnClickListener = null;

        // For example, flags of 0x4 after construction give 0x4 & 0x5 = 0x4, so the block runs
        // even with no presenter set.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null presenter the listener stays null and the shared instance keeps its
                // old value.
                if (presenter != null) {
                    // read presenter::onClick
                    if (mPresenterOnClickAndroidViewViewOnClickListener == null) {
                        mPresenterOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    // Reuses one listener object across passes and points it at the current
                    // presenter.
                    presenterOnClickAndroidViewViewOnClickListener = mPresenterOnClickAndroidViewViewOnClickListener.setValue(presenter);
                }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            // A null listener removes any earlier click handler from these three views.
            this.ivBack.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener);
            this.ivSubmit.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener);
            this.ivWriteExample.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Set only through setValue; views carry this listener only after a non-null value was
         * stored.
         */
        private com.melnora.app.write.WriteLibraryActivity.ViewClickHandler value;
        public OnClickListenerImpl setValue(com.melnora.app.write.WriteLibraryActivity.ViewClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view through, so one handler method can tell the three views
            // apart.
            this.value.onViewClick(arg0); 
        }
    }
}
