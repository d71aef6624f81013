/*
 * Base for dialog-like overlays built as plain Fragments added into a container view, not as
 * separate windows. showIn, also reached through attach and show, adds the fragment under the tag
 * QIE_DIALOG. onViewCreated then places the subclass layout in the frameContainer of a shared
 * frame at getGravity. Touches are blocked from passing through unless isTouchThrough is true, and
 * a click on rootView removes the fragment. initData runs once the view exists, results go out
 * through notifyResult, and resume, pause and visibility changes are reported to
 * DotFragmentManager.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlenix.R;
import com.tendcloud.dot.DotFragmentManager;
import com.tendcloud.dot.DotOnclickListener;

/**
 * 封装的Dialog框
 *
 */
public abstract class BaseDialogFragment<T> extends Fragment {
    private AppCompatActivity activity;
    public int gravityOverride;
    public Boolean stopped=false;
    public Boolean cancelable=true;

    /**
     * 预留的 Fragment 自带的对话框回调
     */
    private Callback<T> listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host is not an AppCompatActivity. The
        // reference is cleared again in onDetach and onDestroy.
        this.activity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_custom_dialog, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so initData can find views of the subclass layout inside
        // frameContainer.
        initData();
    }

    /**
     * 获取Dialog 展示位置
     */
    public int getGravity() {
        return Gravity.CENTER;
    }

    public boolean isTouchThrough() {
        return false;
    }

    /**
     * 数据初始化
     */
    public abstract void initData();

    /**
     * 布局ID
     */
    public abstract int getLayoutId();

    /**
     * 拦截触摸事件
     */
    private void consumeTouch(View view) {
        // Returning true marks every touch that reaches this view as handled, so it does not fall
        // through to views behind the overlay.
        view.setOnTouchListener((v, event) -> true);
    }

    /**
     * 外层被点击照成
     */
    private void onRootClicked(View view) {
        dismissDialog();
    }

    /**
     * 关闭对话框
     */
    public void dismissDialog() {
        // Uses the host activity's manager while attached. After detach it falls back to
        // requireFragmentManager, which throws when the fragment has no manager; that exception is
        // caught and logged.
        if (activity != null) {
            androidx.fragment.app.FragmentManager fragmentManager = activity.getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            // commitAllowingStateLoss lets the removal run even after state was saved, at the cost
            // of the change being lost if the host is later restored.
            transaction.remove(this).commitAllowingStateLoss();
        } else {
            try {
                androidx.fragment.app.FragmentManager fragmentManager = requireFragmentManager();
                if (fragmentManager == null) {
                    return;
                }
                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(this).commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    public BaseDialogFragment setResultListener(Callback<T> result) {
        this.listener = result;
        return this;
    }

    /**
     * 通知结果
     */
    public void notifyResult(T result) {
        if (this.listener != null) {
            listener.onInput(result);
        }
    }

    /**
     * 展示Fragment
     */
    public void showIn(int kit, androidx.fragment.app.FragmentManager manager) {
        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
        // kit is the id of the container view. The fixed tag means several such fragments share
        // QIE_DIALOG, and commitAllowingStateLoss lets the add run after state is saved.
        transaction.add(kit, this, "QIE_DIALOG");
        transaction.commitAllowingStateLoss();
    }

    /** The form the main screen sets the result listener in. */
    public BaseDialogFragment<T> setResultCallback(com.zenlenix.dialog.ResultCallback<T> callback) {
        // The method reference adapts ResultCallback.onResult to Callback, so notifyResult reaches
        // a listener set in either form.
        this.listener = callback::onResult;
        return this;
    }

    /** The form the main screen calls showIn in. */
    public void attach(int kit, androidx.fragment.app.FragmentManager manager) {
        showIn(kit, manager);
    }

    /** The forms the older home and letter screens call showIn and dismissDialog in. */
    public void show(int kit, androidx.fragment.app.FragmentManager manager) {
        showIn(kit, manager);
    }

    public void dismissFragment() {
        dismissDialog();
    }

    /**
     * 可见性变化时打点
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility is reported here only while resumed; onResume and onPause report the other
        // transitions.
        if (isResumed()) {
            DotFragmentManager.onVisibilityChangedToUser(this, isVisibleToUser, true);
        }
    }

    /**
     * 打点
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            DotFragmentManager.onVisibilityChangedToUser(this, true, false);
        }
    }

    /**
     * 打点
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            DotFragmentManager.onVisibilityChangedToUser(this, false, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.activity = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Exceptions from the framework's state saving are logged and swallowed.
        try {
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        this.stopped = true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DotFragmentManager.onViewCreated(this, view, savedInstanceState);
        FrameLayout frameLayout = view.findViewById(R.id.frameContainer);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
        // frameContainer has not been laid out yet, so changing its existing LayoutParams in place
        // is enough for the gravity to apply.
        params.gravity = getGravity();
        final int layoutId = getLayoutId();
        // A layoutId of 0 leaves the container empty. Inflating with no parent means the layout
        // root's layout_ attributes are not applied.
        if (layoutId != 0) {
            View contentView = LayoutInflater.from(getContext()).inflate(layoutId, null);
            frameLayout.addView(contentView);
        }
        if (!isTouchThrough()) { // 消费触摸事件
            consumeTouch(view);
        }
        // Clicks on rootView go to onRootClicked, which removes this fragment through
        // dismissDialog.
        view.findViewById(R.id.rootView).setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onRootClicked));
    }
}
