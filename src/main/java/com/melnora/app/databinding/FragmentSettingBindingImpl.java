/*
 * Implements data binding for a settings screen layout: it finds the layout's views in the
 * inflated root, then attaches one presenter click listener to seven of them. setPresenter sets
 * dirty bit 0x1 and asks for a rebind. executeBindings later reads and clears the flags under the
 * instance lock, and when bit 0x1 or 0x4 is set it installs or removes the shared listener. The
 * view model is stored but sets no flag, and no binding reads it. Every read and write of
 * mDirtyFlags is synchronized on the instance.
 */
package com.melnora.app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

import com.zenlenix.R;

public class FragmentSettingBindingImpl extends FragmentSettingBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps the ids of views that have no binding expressions to their slots 8 to 13 in the
        // bindings array; slots 0 to 7 are the views cleared of tags in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.scrollView, 8);
        sViewsWithIds.put(com.melnora.app.R.id.ll_user, 9);
        sViewsWithIds.put(com.melnora.app.R.id.view_avatar, 10);
        sViewsWithIds.put(R.id.tv_work_state, 11);
        sViewsWithIds.put(R.id.tv_work_state_split, 12);
        sViewsWithIds.put(R.id.tv_defeat_case_state, 13);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    private OnClickListenerImpl mPresenterClickListener;

    public FragmentSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the size of the bindings array, one more than the highest slot, 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, which matches onFieldChange always
        // returning false.
        super(bindingComponent, root, 0
            , (com.shehuan.niv.NiceImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.ScrollView) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[10]
            );
        // These tags only served to locate the views during mapBindings; clearing them leaves each
        // view's tag free.
        this.ivAvatar.setTag(null);
        this.menuDevice.setTag(null);
        this.menuGuide.setTag(null);
        this.menuLogout.setTag(null);
        this.menuMaterial.setTag(null);
        this.menuSystemSetting.setTag(null);
        this.tvCustomer.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links the root view back to this binding object.
        setRootTag(root);
        // Starts with bit 0x4 set, so the first binding pass sets the click listeners even if no
        // presenter is ever assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR, so any pending bits are replaced by the single
                // 0x4 bit.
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
        // Ids 1 and 2 match the presenter and viewModel flags in the mapping below; any other id
        // returns false to tell the caller this layout has no such variable.
        if (1 == variableId) {
            setPresenter((com.melnora.app.home.SettingFragment.Presenter) variable);
        }
        else if (2 == variableId) {
            setViewModel((app.home.HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(@Nullable com.melnora.app.home.SettingFragment.Presenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // Marks only the presenter bit; the rebind it requests then picks up the new listener
            // in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable app.home.HomeViewModel ViewModel) {
        // Only stored: it sets no dirty bit and requests no rebind, because executeBindings never
        // reads the view model.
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
            // Copies and clears the flags in one locked step, so a setter called during the pass
            // sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.melnora.app.home.SettingFragment.Presenter presenter = mPresenter;
        android.view.View.OnClickListener presenterClickListener = null;

        // The mask 0x5 is the presenter bit 0x1 plus the invalidate bit 0x4; for example, flags
        // 0x1 after setPresenter pass the test, while a lone 0x2 would not.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null presenter, presenterClickListener stays null, so the views below get
                // null listeners and stop handling clicks.
                if (presenter != null) {
                    // read presenter::onClick
                    if (mPresenterClickListener == null) {
                        // One listener object is reused across passes; setValue only swaps the
                        // presenter it forwards to.
                        mPresenterClickListener = new OnClickListenerImpl();
                    }
                    presenterClickListener = mPresenterClickListener.setValue(presenter);
                }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            this.ivAvatar.setOnClickListener(presenterClickListener);
            this.menuDevice.setOnClickListener(presenterClickListener);
            this.menuGuide.setOnClickListener(presenterClickListener);
            this.menuLogout.setOnClickListener(presenterClickListener);
            this.menuMaterial.setOnClickListener(presenterClickListener);
            this.menuSystemSetting.setOnClickListener(presenterClickListener);
            this.tvCustomer.setOnClickListener(presenterClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.melnora.app.home.SettingFragment.Presenter value;
        /**
         * Returns null for a null presenter, so the caller clears the listener instead of
         * installing one that would dereference null on click.
         */
        public OnClickListenerImpl setValue(com.melnora.app.home.SettingFragment.Presenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // All seven views share this listener, so the presenter's single onClick has to tell
            // them apart by the view it receives.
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
