/*
 * Provides a base dialog fragment whose settings travel as a serializable DialogParams stored in
 * the fragment arguments. A Builder fills the DialogParams, getBundle packs it, and a subclass's
 * build() creates the fragment and passes that bundle to setArguments. At runtime onCreate
 * restores the params, onCreateView styles the window and inflates the layout, onViewCreated calls
 * bindViews, and later onActivityCreated calls setData, so views are bound before data arrives.
 * onDismiss drops the params, so helpers that read them only work while the dialog is alive.
 * Results reach callers through DialogResultListener via onResult.
 */
package com.zenlenix.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.ArrayRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zenlenix.R;
import app.device.DensityUtil;
import com.yuri.xlog.XLog;

public abstract class BaseDialogFragment<T, D extends BaseDialogFragment> extends AppCompatDialogFragment {

    private static final String KEY_DIALOG_PARAMS = "key_dialog_params";

    /**
     * Restored from the arguments in onCreate; it stays null when no arguments were given and
     * becomes null again in onDismiss.
     */
    private DialogParams mParams;
    /**
     * Time in milliseconds at which show last passed its checks.
     */
    private long startTime;
    protected DialogResultListener<T> mResultListener;

    /**
     * Returning 0 makes onCreateView fall back to getContentView.
     */
    protected abstract int getLayoutResId();

    /**
     * Called from onViewCreated, before setData, with the view that onCreateView returned.
     */
    protected abstract void bindViews(View rootView);

    /**
     * Called from onActivityCreated with the restored params, which are null if the fragment was
     * created without arguments.
     */
    protected abstract void setData(DialogParams params);


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mParams = (DialogParams) bundle.getSerializable(KEY_DIALOG_PARAMS);
        }
        if (mParams == null) {
            return;
        }
        // Applies the builder's cancelable flag; without params the fragment keeps its default.
        setCancelable(mParams.cancelable);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before any content is inflated, because Android requires requestWindowFeature to be
        // called before content is added to the window.
        setStyle();
        if (getLayoutResId() != 0) {
            return inflater.inflate(getLayoutResId(), container, false);
        } else {
            View contentView = getContentView();
            if (contentView != null) {
                return contentView;
            } else {
                return null;
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setData(mParams);
    }





    protected View getContentView() {
        return null;
    }


    /**
     * This helper and the three after it read mParams directly, so they are only usable between
     * onCreate and onDismiss.
     */
    protected boolean hasTitle() {
        return !TextUtils.isEmpty(mParams.title);
    }


    protected boolean hasMessage() {
        return !TextUtils.isEmpty(mParams.message);
    }


    protected boolean hasCustomView() {
        return mParams.customView != null;
    }


    protected View getCustomView() {
        return mParams.customView;
    }


    // 按钮标志：1 确定，4 取消，2 中立
    protected int getButtonCount() {
        // Counts the set flags, e.g. buttonFlag 5 (positive 1 plus negative 4) gives 2.
        int count = 0;
        if (hasButton(1))
            count++;
        if (hasButton(4))
            count++;
        if (hasButton(2))
            count++;
        return count;
    }

    protected boolean hasButton(int whichButton) {
        // Tests a single bit, e.g. with flag 5, button 4 gives 5 & 4 == 4 (true) and button 2
        // gives 5 & 2 == 0 (false).
        return (mParams.buttonFlag & whichButton) == whichButton;
    }


    protected Drawable getIcon() {
        Drawable drawable;
        // A non-zero resource id wins over a drawable set through setIcon(Drawable).
        if (mParams.mIconId != 0) {
            drawable = getResources().getDrawable(mParams.mIconId);
        } else {
            drawable = mParams.mIcon;
        }
        return drawable;
    }


    /**
     * Copies the size, gravity, offsets and animation from the params onto the dialog window.
     */
    protected void setStyle() {
        Window window = getDialog().getWindow();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(0));//背景透明
        // Clearing the decor padding lets the content fill exactly the width and height set below.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = mParams.mWidth;
        wlp.height = mParams.mHeight;
        wlp.gravity = mParams.mGravity;
        // Offsets are stored in dp and converted to pixels for the current screen density.
        wlp.x = DensityUtil.dip2px(getDialog().getContext(), mParams.mOffsetX);
        wlp.y = DensityUtil.dip2px(getDialog().getContext(), mParams.mOffsetY);
        if (mParams.mAnimation != 0) {
            window.setWindowAnimations(mParams.mAnimation);
        }
        // Pushes the edited attributes back to the window so the new size and position take
        // effect.
        window.setAttributes(wlp);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mParams == null) {
            super.onDismiss(dialog);
            return;
        }
        // The user's dismiss listener runs after the framework's own handling, and the params are
        // dropped only after it has run.
        super.onDismiss(dialog);
        if (mParams.mOnDismissListener != null) {
            mParams.mOnDismissListener.onDismiss(dialog);
        }
        mParams = null;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        XLog.d(mParams + "");
        if (mParams == null) {
            return;
        }
        // Forwards the cancel event to the listener given to Builder.setOnCancelListener, if any.
        if (mParams.mOnCancelListener != null) {
            mParams.mOnCancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        XLog.d();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        XLog.d();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        XLog.d();
    }

    /**
     * 设置回调
     */
    public D setOnResultListener(DialogResultListener<T> resultListener) {
        // Returns this cast to D so calls can keep chaining in the subclass type.
        mResultListener = resultListener;
        return (D) this;
    }

    /**
     * Subclasses call this to hand back a result; without a listener the result is simply dropped.
     */
    protected void onResult(T t) {
        if (mResultListener != null) {
            mResultListener.onResult(t);
        }
    }

    public D show(AppCompatActivity activity) {
        show(activity.getSupportFragmentManager());
        return (D) this;
    }

    public D show(AppCompatActivity activity, String tag) {
        show(activity.getSupportFragmentManager(), tag);
        return (D) this;
    }

    public D show(Fragment fragment) {
        // Uses the FragmentManager that the given fragment is attached to.
        show(fragment.getFragmentManager());
        return (D) this;
    }

    public D show(Fragment fragment, String tag) {
        show(fragment.getFragmentManager(), tag);
        return (D) this;
    }

    public D show(FragmentManager fragmentManager) {
        // Shows under the fixed tag "tag_x_dialog" when the caller gives none.
        show(fragmentManager, "tag_x_dialog");
        return (D) this;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Skips showing when the manager is gone or its state is already saved, since committing a
        // fragment transaction after state is saved throws.
        if (fragmentManager == null || fragmentManager.isDestroyed() || fragmentManager.isStateSaved()) {
            return;
        }
        startTime = System.currentTimeMillis();
        try {
            super.show(fragmentManager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns null both before onCreate and after dismissal.
     */
    public DialogParams getParams() {
        return mParams;
    }


    //====================建造者模式=============

    public static abstract class Builder<T extends Builder, D extends BaseDialogFragment> extends AlertDialog.Builder {

        /**
         * Each of the setters below writes into this one DialogParams object; getBundle then
         * serializes it.
         */
        private DialogParams params;

        /**
         * AlertDialog.Builder supplies the context used to look up strings and resources; the
         * overridden setters store their values in params instead of in the superclass.
         */
        public Builder(@NonNull Context context) {
            super(context);
            params = new DialogParams();
        }


        public Builder(@NonNull Context context, int themeResId) {
            super(context, themeResId);
            params = new DialogParams();
            // The theme id is kept in params as well as passed to the superclass.
            params.themeResId = themeResId;
        }


        /**
         * Takes pixel sizes or ViewGroup.LayoutParams constants such as WRAP_CONTENT; setStyle
         * applies them to the window.
         */
        public T setLayout(int w, int h) {
            this.params.mWidth = w;
            this.params.mHeight = h;
            return (T) this;
        }


        public T setGravity(int gravity) {
            this.params.mGravity = gravity;
            return (T) this;
        }


        /**
         * Given in dp; setStyle converts this and the y offset to pixels.
         */
        public T setOffsetX(int offsetX) {
            this.params.mOffsetX = offsetX;
            return (T) this;
        }


        public T setOffsetY(int offsetY) {
            this.params.mOffsetY = offsetY;
            return (T) this;
        }

        public T setMessageGravity(int gravity) {
            this.params.messageGravity = gravity;
            return (T) this;
        }


        public T setAnimation(int animationStyle) {
            this.params.mAnimation = animationStyle;
            return (T) this;
        }


        @Override
        public T setTitle(int titleId) {
            // The string is resolved right away with the builder's context.
            params.title = getContext().getString(titleId);
            return (T) this;
        }

        @Override
        public T setTitle(@Nullable CharSequence title) {
            params.title = title;
            return (T) this;
        }


        @Override
        public T setMessage(CharSequence message) {
            params.message = message;
            return (T) this;
        }


        @Override
        public T setMessage(@StringRes int messageId) {
            params.message = getContext().getString(messageId);
            return (T) this;
        }



        @Override
        public T setIcon(@DrawableRes int iconId) {
            // Takes precedence over a drawable set through setIcon(Drawable) whenever it is
            // non-zero.
            params.mIconId = iconId;
            return (T) this;
        }


        @Override
        public T setIcon(Drawable icon) {
            params.mIcon = icon;
            return (T) this;
        }


        @Override
        public T setCancelable(boolean cancelable) {
            // Applied later in the fragment's onCreate.
            params.cancelable = cancelable;
            return (T) this;
        }


        @Override
        public T setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            return setButton(1, text, listener);
        }


        @Override
        public T setPositiveButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(getContext().getString(textId), listener);
        }


        @Override
        public T setNeutralButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            return setButton(2, text, listener);
        }


        @Override
        public T setNeutralButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
            return setNeutralButton(getContext().getString(textId), listener);
        }


        @Override
        public T setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            return setButton(4, text, listener);
        }


        @Override
        public T setNegativeButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(getContext().getString(textId), listener);
        }


        @Override
        public T setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            params.mOnCancelListener = onCancelListener;
            return (T) this;
        }

        @Override
        public T setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            params.mOnDismissListener = onDismissListener;
            return (T) this;
        }


        /**
         * ORs the flag in, so buttons add up (positive then negative gives 5); setting the same
         * button again replaces its text and listener. Any value other than 1, 2 or 4 throws
         * IllegalArgumentException.
         */
        public T setButton(int whichButton, CharSequence text, final DialogInterface.OnClickListener listener) {
            params.buttonFlag |= whichButton;
            switch (whichButton) {
                case 1:
                    params.positiveText = text;
                    params.mPositiveButtonListener = listener;
                    break;
                case 4:
                    params.negativeText = text;
                    params.mNegativeButtonListener = listener;
                    break;
                case 2:
                    params.neutralText = text;
                    params.mNeutralButtonListener = listener;
                    break;
                default:
                    throw new IllegalArgumentException("Button does not exist");
            }
            return (T) this;
        }


        @Override
        public T setItems(CharSequence[] items, final DialogInterface.OnClickListener listener) {
            params.items = items;
            // Plain items share mOnClickListener with single-choice items.
            params.mOnClickListener = listener;
            return (T) this;
        }


        @Override
        public T setItems(@ArrayRes int itemsId, DialogInterface.OnClickListener listener) {
            params.items = getContext().getResources().getTextArray(itemsId);
            params.mOnClickListener = listener;
            return (T) this;
        }

        @Override
        public T setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            params.items = items;
            params.checkedItem = checkedItem;
            params.isSingleChoice = true;
            params.mOnClickListener = listener;
            return (T) this;
        }


        @Override
        public T setSingleChoiceItems(@ArrayRes int itemsId, int checkedItem, DialogInterface.OnClickListener listener) {
            params.items = getContext().getResources().getTextArray(itemsId);
            params.checkedItem = checkedItem;
            params.isSingleChoice = true;
            params.mOnClickListener = listener;
            return (T) this;
        }


        @Override
        public T setMultiChoiceItems(@ArrayRes int itemsId, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
            params.items = getContext().getResources().getTextArray(itemsId);
            // The checked array is stored as given.
            params.checkedItems = checkedItems;
            params.isMultiChoice = true;
            params.mOnCheckboxClickListener = listener;
            return (T) this;
        }


        @Override
        public T setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
            params.items = items;
            params.checkedItems = checkedItems;
            params.isMultiChoice = true;
            params.mOnCheckboxClickListener = listener;
            return (T) this;
        }

        public T setBottomSheet(boolean isBottomDialog) {
            // Only recorded in params here.
            params.isBottomSheet = isBottomDialog;
            return (T) this;
        }

        /**
         * 自定义View
         */
        public T setCustomView(int viewResId) {
            // View.inflate with a null parent, so the root's layout_ attributes from the XML are
            // not applied.
            setCustomView(View.inflate(getContext(), viewResId, null));
            return (T) this;
        }


        public T setCustomView(View view) {
            params.customView = view;
            return (T) this;
        }


        /**
         * Stores params under the same key that onCreate reads; build implementations pass this
         * bundle to setArguments.
         */
        public Bundle getBundle() {
            Bundle bundle = new Bundle();
            bundle.putSerializable(KEY_DIALOG_PARAMS, params);
            return bundle;
        }


        public abstract D build();

        /**
         * Resets only the window size, gravity and offsets to wrap-content, centered and zero; all
         * other params stay as they were.
         */
        protected void clear() {
            params.mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.mGravity = Gravity.CENTER;
            params.mOffsetX = 0;
            params.mOffsetY = 0;
        }

        /**
         * Sets up a full-width dialog anchored to the bottom of the screen, with the bottom
         * animation style.
         */
        public void setBottomBuilder() {
            setAnimation(R.style.baselib_Dialog_Buttom_Anim);
            setGravity(Gravity.BOTTOM);
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        }
    }

}
