/*
 * Base for dialogs shown as an AppCompatDialogFragment whose size, position, animation, texts,
 * buttons and listeners come from one DialogParams object. The nested DialogBuilder fills that
 * object through chained setters, and buildArguments puts it in a Bundle under PARAMS_KEY.
 * onCreate reads it back from the fragment arguments, and onCreateView sizes the window through
 * applyWindowParams before making the view. Subclasses then find their views in initViews and fill
 * them from params in bindParams, which runs later. Cancel and dismiss events go to listeners kept
 * in params, and results go out through notifyResult.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.zenlenix.R;

import app.device.DensityUtil;
import com.yuri.xlog.XLog;

/**
 * 封装的Dialog框
 *
 */
public abstract class BaseDialog<T, D extends BaseDialog> extends androidx.appcompat.app.AppCompatDialogFragment {
    /**
     * Shared by buildArguments, which writes the params, and onCreate, which reads them back.
     */
    private static final String PARAMS_KEY = "key_dialog_params";

    /**
     * 对话框参数
     */
    private DialogParams params;

    /**
     * 预留的 DialogFragment 自带的对话框回调
     */
    public Callback<T> resultListener;

    /**
     * 展示时间
     */
    private long showTime;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        XLog.d();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        XLog.d("" + params);
        // params is kept for the onDismiss that follows a cancel, which calls dismissListener and
        // then clears params.
        if (params == null) {
            return;
        }
        if (params.cancelListener != null) {
            params.cancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // On a normal dismiss the framework dismissal runs first, then the stored dismiss
        // listener, and then params is dropped. A later dismiss event finds params null and only
        // reaches super.
        if (params == null) {
            super.onDismiss(dialog);
            return;
        }
        super.onDismiss(dialog);
        if (params.dismissListener != null) {
            params.dismissListener.onDismiss(dialog);
        }
        params = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        XLog.d();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        XLog.d();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        if (arguments != null) {
            params = (DialogParams) arguments.getSerializable(PARAMS_KEY);
        }
        if (params == null) {
            return;
        }
        // The builder's setCancelable stores its flag in params.fullWidth, and that flag is
        // applied here. With no params the fragment keeps its default cancelable state.
        setCancelable(params.fullWidth);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This runs before any content view exists, which requestWindowFeature inside
        // applyWindowParams needs. It also dereferences params, so the fragment must have been
        // given the arguments from buildArguments.
        applyWindowParams();

        // A non-zero getLayoutId wins. Otherwise createCustomView is asked, and a null from it
        // leaves the dialog with no view.
        if (getLayoutId() != 0) {
            return inflater.inflate(getLayoutId(), container, false);
        }

        View customView = createCustomView();
        if (customView != null) {
            return customView;
        }

        return null;
    }

    /**
     * Hook used only when getLayoutId returns 0; the default returns null.
     */
    public View createCustomView() {
        return null;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so bindParams can fill the views that initViews looked up.
        // params is null here when no arguments were given.
        bindParams(params);
    }

    public abstract void bindParams(DialogParams params);

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * 初始化视图
     */
    public abstract void initViews(View rootView);

    /**
     * Return 0 to build the view from createCustomView instead of from a layout resource.
     */
    public abstract int getLayoutId();

    /**
     * 获取按钮数量
     */
    public int getButtonCount() {
        // Counts the three button bits that DialogBuilder.setButton sets. For example, buttonFlags
        // 5 (1 | 4) gives 2, and 7 gives 3.
        int count = 0;
        if (hasButton(1)) {
            count++;
        }
        if (hasButton(2)) {
            count++;
        }
        if (hasButton(4)) {
            count++;
        }
        return count;
    }

    /**
     * 是否包含指定按钮
     */
    public boolean hasButton(int btn) {
        // True only when every bit of btn is set. With buttonFlags 3, hasButton(2) is true and
        // hasButton(4) is false. Like the helpers below, this needs params to be non-null.
        return (params.buttonFlags & btn) == btn;
    }

    /**
     * 是否支持消息
     */
    public boolean hasMessage() {
        // TextUtils.isEmpty counts both a null and a zero-length message as absent; hasTitle works
        // the same way.
        return !TextUtils.isEmpty(params.message);
    }

    /**
     * 是否支持标题
     */
    public boolean hasTitle() {
        return !TextUtils.isEmpty(params.title);
    }

    public boolean hasCustomView() {
        return params.customView != null;
    }

    /**
     * 获取图标drawable
     */
    public Drawable getIconDrawable() {
        // A resource id stored by setIcon(int) in params.theme takes priority. Only when it is 0
        // is the Drawable from setIcon(Drawable) returned, and that may be null.
        return params.theme != 0 ? getResources().getDrawable(params.theme) : params.icon;
    }

    /**
     * 获取对话框参数
     */
    public DialogParams getParams() {
        return params;
    }

    /**
     * 获取自定义视图
     */
    public View getCustomView() {
        return params.customView;
    }

    /**
     * 通知结果
     */
    public void notifyResult(T result) {
        // Does nothing when no listener was given through setResultListener.
        if (this.resultListener != null) {
            resultListener.onInput(result);
        }
    }

    /**
     * 设置窗口参数
     */
    public void applyWindowParams() {
        Window window = getDialog().getWindow();
        // The title feature is requested off before the window check, and before any content is
        // set, which requestWindowFeature requires.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (window == null) {
            return;
        }
        // 透明背景
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置内边距
        window.getDecorView().setPadding(0, 0, 0, 0);
        // 设置 dialog 的宽高和位置
        WindowManager.LayoutParams wlp = window.getAttributes();
        // width and height go to the window unchanged, so they are pixels or a
        // ViewGroup.LayoutParams constant such as WRAP_CONTENT.
        wlp.width = params.width;
        wlp.height = params.height;
        // params.titleGravity positions the whole window, not a title. The x and y offsets come
        // from paddingLeft and paddingTop, which setOffsetX and setOffsetY fill in dp.
        wlp.gravity = params.titleGravity;
        // 此处处理 x y 轴偏移量
        wlp.x = DensityUtil.dpToPx(getDialog().getContext(), params.paddingLeft);
        wlp.y = DensityUtil.dpToPx(getDialog().getContext(), params.paddingTop);

        // paddingRight holds the window animation style set by setWindowAnimations; 0 keeps the
        // window's default animation.
        if (params.paddingRight != 0) {
            // 窗口动画
            window.setWindowAnimations(params.paddingRight);
        }
        // The attributes object is written back last, so size, gravity and offsets take effect
        // together.
        window.setAttributes(wlp);
    }

    /**
     * 设置结果回调
     */
    public D setResultListener(Callback<T> result) {
        resultListener = result;
        // The unchecked cast lets chained calls keep the subclass type. It only holds when D is
        // the concrete subclass itself.
        return (D)this;
    }

    /**
     * 展示 法一
     */
    public D showInActivity(AppCompatActivity activity) {
        androidx.fragment.app.FragmentManager manager = activity.getSupportFragmentManager();
        showInManager(manager);
        return (D)this;
    }

    /**
     * 展示 法二
     */
    public D showInActivityWithTag(AppCompatActivity activity, String tag) {
        androidx.fragment.app.FragmentManager manager = activity.getSupportFragmentManager();
        show(manager, tag);
        return (D)this;
    }

    /**
     * 展示 法三
     */
    public D showInFragment(Fragment fragment) {
        // May be null when the fragment is not attached, and show then skips showing.
        androidx.fragment.app.FragmentManager manager = fragment.getFragmentManager();
        showInManager(manager);
        return (D)this;
    }

    /**
     * 展示 法四
     */
    public D showInFragmentWithTag(Fragment fragment, String tag) {
        androidx.fragment.app.FragmentManager manager = fragment.getFragmentManager();
        show(manager, tag);
        return (D)this;
    }

    /**
     * 展示 法五
     */
    public D showInManager(androidx.fragment.app.FragmentManager manager) {
        // Every dialog shown through this method uses this same tag, so a lookup by tag finds only
        // one of them.
        String tag = "tag_x_dialog";
        show(manager, tag);
        return (D)this;
    }

    @Override
    public void show(androidx.fragment.app.FragmentManager manager, String tag) {
        // Nothing happens with a null manager or when isDestroyed() or isStateSaved() returns true. showTime is set
        // only when the attempt is made.
        if (manager != null && !manager.isDestroyed() && !manager.isStateSaved()) {
            showTime = System.currentTimeMillis();
            try {
                // super.show can still throw IllegalStateException; it is logged and swallowed so
                // the caller carries on.
                super.show(manager, tag);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public void dismissDialog() {
        // Unlike dismiss(), this does not throw when the host's state has already been saved.
        dismissAllowingStateLoss();
    }

    public android.app.Dialog getDialogInstance() {
        return getDialog();
    }

    public View getContentView() {
        return getView();
    }

    /**
     * 对话框参数构建器
     */
    public static abstract class DialogBuilder<T extends DialogBuilder, D extends BaseDialog>
            extends AlertDialog.Builder {

        /**
         * Each builder fills one DialogParams. The setters overridden from AlertDialog.Builder
         * write only to this object and never call the parent, so the values reach a dialog only
         * through buildArguments.
         */
        private DialogParams params = new DialogParams();

        public DialogBuilder(@NonNull Context context) {
            super(context);
        }

        public DialogBuilder(@NonNull Context context, int themeResId) {
            super(context, themeResId);
            // The theme resource id given to this constructor is also kept in params.iconId.
            params.iconId = themeResId;
        }

        /**
         * 创建对话框
         */
        public abstract D build();

        @Override
        public T setOnCancelListener(DialogInterface.OnCancelListener listener) {
            params.cancelListener = listener;
            return (T) this;
        }

        @Override
        public T setOnDismissListener(DialogInterface.OnDismissListener listener) {
            params.dismissListener = listener;
            return (T) this;
        }

        @Override
        public T setPositiveButton(@StringRes int resId, DialogInterface.OnClickListener listener) {
            String text = getContext().getString(resId);
            return setPositiveButton(text, listener);
        }

        @Override
        public T setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            // A positive button is button bit 1 and is stored as the right button.
            return setButton(1, text, listener);
        }

        @Override
        public T setSingleChoiceItems(@androidx.annotation.ArrayRes int items, int checkedItem, DialogInterface.OnClickListener listener) {
            // The resource form resolves the text array right away. Both forms store the
            // preselected index and listener and set params.multiChoice to true.
            params.items = getContext().getResources().getTextArray(items);
            params.checkedItem = checkedItem;
            params.multiChoice = true;
            params.itemListener = listener;
            return (T) this;
        }

        @Override
        public T setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            params.items = items;
            params.checkedItem = checkedItem;
            params.multiChoice = true;
            params.itemListener = listener;
            return (T) this;
        }

        @Override
        public T setTitle(int titleId) {
            // The title resource is resolved to a String now, so hasTitle sees it as text.
            params.title = getContext().getString(titleId);
            return (T) this;
        }

        @Override
        public T setTitle(@Nullable CharSequence title) {
            params.title = title;
            return (T) this;
        }

        /**
         * 重置参数 默认布局
         */
        public void reset() {
            // Restores only size, gravity and offsets; buttons, texts, listeners and the animation
            // stay as set.
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.titleGravity = Gravity.CENTER;
            params.paddingLeft = 0;
            params.paddingTop = 0;
        }

        /**
         * 创建Bundle
         */
        public Bundle buildArguments() {
            // This Bundle is what BaseDialog.onCreate reads back, so it must become the fragment's
            // arguments before the dialog is created.
            Bundle arguments = new Bundle();
            arguments.putSerializable(PARAMS_KEY, params);
            return arguments;
        }

        /**
         * 设置窗口动画
         */
        public T setWindowAnimations(int resId) {
            params.paddingRight = resId;
            return (T) this;
        }

        public void applyDefaultStyle() {
            // Bottom-anchored preset: the library's bottom animation style, gravity BOTTOM, full
            // width and content height.
            setWindowAnimations(R.style.baselib_Dialog_Buttom_Anim);
            setGravity(Gravity.BOTTOM);
            setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        public T setOutsideCancelable(boolean cancelable) {
            params.checkable = cancelable;
            return (T) this;
        }

        /**
         * 设置按钮
         */
        public T setButton(int which, CharSequence text, DialogInterface.OnClickListener listener) {
            // which must be exactly 1, 2 or 4, otherwise IllegalArgumentException is thrown. 1
            // (positive) fills right, 4 fills left and 2 fills middle, as DialogParams' flags. A
            // repeat call replaces that button's text and listener.
            params.buttonFlags |= which;
            switch (which) {
                case 1:
                    params.rightText = text;
                    params.rightListener = listener;
                    break;
                case 4:
                    params.leftText = text;
                    params.leftListener = listener;
                    break;
                case 2:
                    params.middleText = text;
                    params.middleListener = listener;
                    break;
                default:
                    // With an invalid value such as 3, the flags have already gained bits 1 and 2
                    // when this throws, and no text or listener is stored.
                    throw new IllegalArgumentException("Button does not exist");
            }
            return (T) this;
        }

        @Override
        public T setCancelable(boolean cancelable) {
            // The flag lands in params.fullWidth, which BaseDialog.onCreate passes to the
            // fragment's setCancelable.
            params.fullWidth = cancelable;
            return (T) this;
        }

        public T setCustomLayout(int layoutId) {
            // The layout is inflated right away with no parent, so the layout_ attributes on its
            // root are not applied.
            setCustomView(View.inflate(getContext(), layoutId, null));
            return (T) this;
        }

        public T setCustomView(View view) {
            params.customView = view;
            return (T) this;
        }

        /**
         * 设置gravity
         */
        public T setGravity(int gravity) {
            // Stored as params.titleGravity, which applyWindowParams uses as the window gravity.
            params.titleGravity = gravity;
            return (T) this;
        }

        @Override
        public T setIcon(@androidx.annotation.DrawableRes int iconId) {
            // The resource id goes to params.theme, which getIconDrawable resolves ahead of any
            // Drawable icon.
            params.theme = iconId;
            return (T) this;
        }

        @Override
        public T setIcon(Drawable icon) {
            params.icon = icon;
            return (T) this;
        }

        @Override
        public T setItems(@androidx.annotation.ArrayRes int items, DialogInterface.OnClickListener listener) {
            params.items = getContext().getResources().getTextArray(items);
            params.itemListener = listener;
            return (T) this;
        }

        @Override
        public T setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            params.items = items;
            params.itemListener = listener;
            return (T) this;
        }

        /**
         * Both values go straight into the window attributes: pixels or a ViewGroup.LayoutParams
         * constant.
         */
        public T setSize(int width, int height) {
            params.width = width;
            params.height = height;
            return (T) this;
        }

        @Override
        public T setMessage(@StringRes int messageId) {
            params.message = getContext().getString(messageId);
            return (T) this;
        }

        @Override
        public T setMessage(CharSequence message) {
            params.message = message;
            return (T) this;
        }

        public T setMessageColor(int messageGravity) {
            params.messageGravity = messageGravity;
            return (T) this;
        }

        /**
         * 设置多选事件
         */
        @Override
        public T setMultiChoiceItems(@androidx.annotation.ArrayRes int itemIds, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
            // The resource form resolves the array now. Both forms keep the caller's checkedItems
            // array itself and set params.cancelable to true.
            params.items = getContext().getResources().getTextArray(itemIds);
            params.checkedItems = checkedItems;
            params.cancelable = true;
            params.multiChoiceListener = listener;
            return (T) this;
        }

        /**
         * 多选按钮
         */
        @Override
        public T setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
            params.items = items;
            params.checkedItems = checkedItems;
            params.cancelable = true;
            params.multiChoiceListener = listener;
            return (T) this;
        }

        @Override
        public T setNegativeButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
            String text = getContext().getString(textId);
            return setNegativeButton(text, listener);
        }

        @Override
        public T setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            // A negative button is button bit 4 and is stored as the left button.
            return setButton(4, text, listener);
        }

        @Override
        public T setNeutralButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
            String text = getContext().getString(textId);
            return setNeutralButton(text, listener);
        }

        @Override
        public T setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            // A neutral button is button bit 2 and is stored as the middle button.
            return setButton(2, text, listener);
        }

        public T setOffsetX(int offsetX) {
            // Offsets are in dp; applyWindowParams converts them with DensityUtil.dpToPx into the
            // window's x and y.
            params.paddingLeft = offsetX;
            return (T) this;
        }

        public T setOffsetY(int offsetY) {
            params.paddingTop = offsetY;
            return (T) this;
        }
    }
}
