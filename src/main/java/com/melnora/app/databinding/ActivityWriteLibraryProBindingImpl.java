/*
 * Creates the concrete binding for the pro write library layout: it fills a 22-slot array from the
 * view tree, passes the typed views up to the base class and keeps the root and two extra
 * clickable views in private fields. Shared state lives in mDirtyFlags under this object's lock;
 * setClickHandler and invalidateAll set bits and request a rebind. executeBindings takes a
 * snapshot of the bits, clears them and then installs one reused listener, or null, on every
 * clickable view. The view model is stored but plays no part in a binding pass.
 */
package com.melnora.app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

import com.melnora.app.R;

/**
 * Binds the pro write library layout. Clicks on back, history, learn, retry, teach, edit offset and
 * set difficulty all go to the click handler's single onClick2.
 */
public class ActivityWriteLibraryProBindingImpl extends ActivityWriteLibraryProBinding {
  /**
   * Null means no included layouts are resolved during mapping.
   */
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    // Keys view ids to slots 6 to 21; slots 0 to 5 are absent, so mapBindings locates those views
    // by their tags.
    sViewsWithIds.put(R.id.ll_left, 6);
    sViewsWithIds.put(R.id.iv_text, 7);
    sViewsWithIds.put(R.id.tv_pinyin, 8);
    sViewsWithIds.put(R.id.tv_bihua, 9);
    sViewsWithIds.put(R.id.view_center, 10);
    sViewsWithIds.put(R.id.spell_wrap, 11);
    sViewsWithIds.put(R.id.iv_spell, 12);
    sViewsWithIds.put(com.zenlenix.R.id.scrollView, 13);
    sViewsWithIds.put(R.id.review_view, 14);
    sViewsWithIds.put(R.id.battery_view, 15);
    sViewsWithIds.put(R.id.tv_title_text, 16);
    sViewsWithIds.put(R.id.frameContainer, 17);
    sViewsWithIds.put(R.id.iv_model, 18);
    sViewsWithIds.put(R.id.writeProgress, 19);
    sViewsWithIds.put(R.id.iv_edit_offset, 20);
    sViewsWithIds.put(R.id.ll_set_difficulty, 21);
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  /**
   * Slot 20 has no public field in the base class, so it is held here to receive a click listener.
   */
  @NonNull
  private final android.widget.ImageView mboundView20;
  @NonNull
  private final android.widget.LinearLayout mboundView21;

  // listeners
  private OnClickListenerImpl mClickHandlerOnClick2AndroidViewViewOnClickListener;

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;

  /**
   * Maps the views under root into a 22-slot array before delegating.
   */
  public ActivityWriteLibraryProBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 22 is one past the highest slot, which is 21 for ll_set_difficulty.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
  }

  private ActivityWriteLibraryProBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Passes 0 local fields, which matches onFieldChange returning false; each cast has to fit the
    // base constructor's parameter at that position.
    super(bindingComponent, root, 0
        , (com.melnora.app.view.BatteryView3) bindings[15]
        , (android.widget.FrameLayout) bindings[17]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[18]
        , (android.widget.ImageView) bindings[12]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.LinearLayout) bindings[6]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.LinearLayout) bindings[1]
        , (com.dalrivan.basewrite.widget.pro.ProReviewView) bindings[14]
        , (android.widget.ScrollView) bindings[13]
        , (android.view.View) bindings[11]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[16]
        , (android.view.View) bindings[10]
        , (com.dalrivan.basewrite.widget.WriteProgressView) bindings[19]
        );
    // Clears the binding tags that mapBindings read on the tag-located views; slots 20 and 21 were
    // found by id, so their tags are left alone.
    this.ivBack.setTag(null);
    this.llHistory.setTag(null);
    this.llLearn.setTag(null);
    this.llRetry.setTag(null);
    this.llTeach.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView20 = (android.widget.ImageView) bindings[20];
    this.mboundView21 = (android.widget.LinearLayout) bindings[21];
    // Links this binding to the root so the library can return it when asked for the view's
    // binding.
    setRootTag(root);
    // Forces the first pass so listeners are set up even when no click handler exists.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns 0x4 outright, so a pending 0x1 is folded into the full rebind.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit, including the all-ones start value, counts as pending work.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns false for ids other than 1 and 2; a variable of the wrong type for a known id fails on
   * the cast.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // variable ids: 1 = clickHandler, 2 = viewModel
    if (1 == variableId) {
      setClickHandler((com.melnora.app.writepro.WriteLibraryProActivity.ClickHandler) variable);
    }
    else if (2 == variableId) {
      setViewModel((com.melnora.app.writepro.WriteLibraryProViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setClickHandler(@Nullable com.melnora.app.writepro.WriteLibraryProActivity.ClickHandler ClickHandler) {
    // Stores before setting bit 0x1, so the rebind that follows reads this handler.
    this.mClickHandler = ClickHandler;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Reports property id 1 to observers of this binding before the rebind is scheduled.
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public void setViewModel(@Nullable com.melnora.app.writepro.WriteLibraryProViewModel ViewModel) {
    // Sets no dirty bit and requests no rebind.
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
      // Taking the snapshot and clearing under the lock keeps a concurrent setClickHandler bit for
      // the following pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Copied to a local so that one pass uses a single handler value throughout.
    com.melnora.app.writepro.WriteLibraryProActivity.ClickHandler clickHandler = mClickHandler;
    android.view.View.OnClickListener clickHandlerOnClick2AndroidViewViewOnClickListener = null;

    // Runs when either the click handler bit 0x1 or the full-rebind bit 0x4 is set.
    if ((dirtyFlags & 0x5L) != 0) {



      // Leaves the shared listener unchanged when the handler is null, so the seven views get null
      // instead.
      if (clickHandler != null) {
        // read clickHandler::onClick2
        if (mClickHandlerOnClick2AndroidViewViewOnClickListener == null) {
          // Created lazily on the first non-null handler and reused afterwards.
          mClickHandlerOnClick2AndroidViewViewOnClickListener = new OnClickListenerImpl();
        }
        // Points the shared listener at the current handler; a non-null handler returns the same
        // instance.
        clickHandlerOnClick2AndroidViewViewOnClickListener = mClickHandlerOnClick2AndroidViewViewOnClickListener.setValue(clickHandler);
      }
    }
    // batch finished
    if ((dirtyFlags & 0x5L) != 0) {

      // A null click handler leaves the listener null, which clears earlier click handlers on all
      // seven views.
      this.ivBack.setOnClickListener(clickHandlerOnClick2AndroidViewViewOnClickListener);
      this.llHistory.setOnClickListener(clickHandlerOnClick2AndroidViewViewOnClickListener);
      this.llLearn.setOnClickListener(clickHandlerOnClick2AndroidViewViewOnClickListener);
      this.llRetry.setOnClickListener(clickHandlerOnClick2AndroidViewViewOnClickListener);
      this.llTeach.setOnClickListener(clickHandlerOnClick2AndroidViewViewOnClickListener);
      // Slots 20 and 21 receive the same listener as the five base-class views, so onClick2 gets
      // the clicked view to tell them apart.
      this.mboundView20.setOnClickListener(clickHandlerOnClick2AndroidViewViewOnClickListener);
      this.mboundView21.setOnClickListener(clickHandlerOnClick2AndroidViewViewOnClickListener);
    }
  }
  // Listener Stub Implementations
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
    /**
     * Written by setValue; it is non-null whenever a view holds this listener.
     */
    private com.melnora.app.writepro.WriteLibraryProActivity.ClickHandler value;
    public OnClickListenerImpl setValue(com.melnora.app.writepro.WriteLibraryProActivity.ClickHandler value) {
      this.value = value;
      // Null in gives null out, so no listener is installed for a missing click handler and onClick
      // never sees a null value.
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      // Hands the clicked view straight to the click handler.
      this.value.onClick2(arg0); 
    }
  }
}
