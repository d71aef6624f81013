/*
 * An activity base class that wraps each screen's content in a shared layout. The shared layout,
 * baselib_activity_base, holds a content frame and a full-screen loading overlay. Both
 * setContentView overloads install that layout, place the caller's view, fragment or layout into
 * contentFrame, and then run initLoadingViews, which hides the overlay and calls the initViews2
 * and onViewsReady hooks. Callback events such as result, query, cancel, reset, refresh and
 * dismiss are forwarded to a StateManager controller created by attachPresenter, and are dropped
 * while no controller is attached. Status-bar helpers set window colours and content padding
 * according to the API level.
 */
package com.zenlenix.widgets;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.zenlenix.BaseApplication;
import com.zenlenix.R;
import com.tendcloud.dot.DotOnclickListener;

import core.base.state.StateManager;
import core.base.state.StateMessage;
import app.ui.widget.Callback;
import app.device.DensityUtil;
import app.log.Logger;
import common.statusbar.core.StatusBarHelper;
import common.statusbar.core.StatusBarHelper;

public class BaseWriteTitleActivity extends BaseActivity implements Callback {
    /**
     * These views are assigned only in initLoadingViews, so showMessageDialogFull and
     * dismissLoadingDialog work only after one of the setContentView overloads has run.
     */
    private FrameLayout loadingView;
    private ProgressImageView loadingProgress;
    private TextView loadingText;

    /**
     * Both are replaced on each showMessageDialogFull call and read when the overlay is tapped.
     */
    private DialogInterface.OnCancelListener cancelListener;
    private boolean cancelable = false;
    public int mode;

    /**
     * Null until attachPresenter runs; every forwarding method returns early while it is null,
     * except sendText, which needs attachPresenter to have run first.
     */
    private StateManager.Controller presenter;

    /**
     * Prefers a fragment already in contentFrame, such as one restored after recreation, and
     * otherwise falls back to createDefaultFragment, which returns null unless a subclass
     * overrides it.
     */
    private Fragment getContentFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment != null) {
            return fragment;
        } else {
            return createDefaultFragment();
        }
    }

    /**
     * Returning a fragment here makes setContentView(int) put that fragment into contentFrame
     * instead of inflating the layout id.
     */
    public Fragment createDefaultFragment() {
        return null;
    }

    public void onContentCreated() {
    }

    /**
     * 判断是不是全面屏，需要重写
     */
    public boolean isFullscreen() {
        return false;
    }

    public void onPageResume() {
    }

    public void onPageDestroy() {
    }

    public void onViewsReady() {
    }

    /**
     * All ids are looked up in the base layout, so this must run after that layout is set. The
     * overlay starts hidden, then initViews2 and onViewsReady run in that order.
     */
    private void initLoadingViews() {
        loadingView = (FrameLayout) findViewById(R.id.fl_loading_view);
        loadingProgress = (ProgressImageView) findViewById(R.id.piv_loading);
        loadingProgress.setColor(Color.WHITE);
        loadingText = (TextView) findViewById(R.id.tv_loading);
        loadingView.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onLoadingViewClicked));
        // Returning true consumes every touch on the message box, so touches there don't fall
        // through as a click on the overlay behind it.
        findViewById(R.id.cl_loading_content).setOnTouchListener((view, motionEvent) -> true);
        // 初始化view
        dismissLoadingDialog();
        initViews2();
        onViewsReady();
    }
    protected void initViews2(){

    }

    /**
     * Taps do nothing unless the last showMessageDialogFull call allowed cancelling; the listener
     * receives null as its dialog argument.
     */
    private void onLoadingViewClicked(View view) {
        if (cancelable) {
            dismissLoadingDialog();
            if (cancelListener != null) {
                cancelListener.onCancel(null);
            }
        }
    }

    /**
     * Also the presenter's retry action, set in attachPresenter; it delegates to onStop2, which
     * asks the presenter to refresh.
     */
    @Override
    public void onStart2() {
        onStop2();
    }

    @Override
    public void onResult(int code, String result) {

        if (presenter == null) {
            return;
        }
        presenter.showResult(code, result);
    }

    @Override
    public void dismissLoadingDialog() {
        loadingProgress.hideProgress();
        loadingView.setVisibility(View.GONE);
    }


    @Override
    public void onStop2() {
        if (presenter == null) {
            return;
        }
        presenter.refresh();
    }

    /**
     * Shows the in-layout overlay rather than a separate dialog window, and the new cancel
     * settings replace any from an earlier call.
     */
    @Override
    public void showMessageDialogFull(String message, boolean cancelable, DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;
        this.cancelable = cancelable;
        loadingText.setText(message);
        loadingView.setVisibility(View.VISIBLE);
        loadingProgress.showProgress();
    }

    public void setFullscreenWindow() {
        Window localWindow = getWindow();
        localWindow.getAttributes().flags |= 0x800;
        localWindow.addFlags(512);
    }

    @Override
    public void onQuery(String query) {
        if (presenter == null) {
            return;
        }
        presenter.showMessage(query);
    }


    /**
     * 获取设备屏幕参数
     */
    public float getScale() {
        return BaseApplication.Companion.getScale();
    }

    /**
     * Each call wraps the text in a new StateMessage and sends it straight to the presenter.
     */
    public void sendText(String text) {
        StateMessage m = new StateMessage();
        m.text = text;
        presenter.send(m);
    }

    /***
     * 该界面是否是纵向（Portrait）
     */
    public boolean isPortrait() {
        // Any orientation other than landscape, including undefined, counts as portrait; if
        // reading the configuration throws, the result is false.
        int orientation = 0;
        try {
            orientation = getResources().getConfiguration().orientation;
            Logger.d("onConfigurationChanged orientation///// " + orientation);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        //获取当前屏幕方向
        return orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * view 向下移动 height高度
     * @param fullscreen true:全屏
     */
    protected void setFitSystemWindow(boolean fullscreen) {
        applyStatusBarPadding(fullscreen);
    }

    /** Immersive status bar (applyStatusBarStyle) when immersive is true. */
    protected void setImmersiveStatusBar(boolean immersive) {
        if (immersive) {
            applyStatusBarStyle();
        }
    }

    /** The window style older screens set up: the immersive status bar. */
    protected void initWindowStyle() {
        applyStatusBarStyle();
    }

    /** Loads the screen's data; subclasses that fetch data override it. */
    protected void getData() {
    }

    /**
     * Below Lollipop this does nothing. From Marshmallow, fullscreen makes the status bar
     * transparent and clears the content padding, and otherwise colours the bar white and pushes
     * the content down by the status-bar height. Between those two levels, only the padding is
     * applied: zero when fullscreen, the status-bar height otherwise.
     */
    public void applyStatusBarPadding(boolean fullscreen) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (fullscreen) {
                StatusBarHelper.setTransparent(this.getWindow(), true);
                ((ViewGroup) this.getWindow().findViewById(Window.ID_ANDROID_CONTENT)).setPadding(0, 0, 0, 0);
            } else {
                StatusBarHelper.setColor(this, Color.WHITE, true);
                int paddingHeight = DensityUtil.getStatusBarHeight(getResources());
                ((ViewGroup) this.getWindow().findViewById(Window.ID_ANDROID_CONTENT)).setPadding(0, paddingHeight, 0, 0);
            }
        } else {
            int paddingHeight = 0;
            if (!fullscreen) {
                paddingHeight = DensityUtil.getStatusBarHeight(getResources());
            }
            ((ViewGroup) this.getWindow().findViewById(Window.ID_ANDROID_CONTENT)).setPadding(0, paddingHeight, 0, 0);
        }
    }

    public void setLightStatusBar(boolean lightStatusBar) {
        if (lightStatusBar) {
            StatusBarHelper.setLightMode(this);
        } else {
            StatusBarHelper.setDarkMode(this);
        }
    }

    @Override
    public void onCancel() {
        if (presenter == null) {
            return;
        }
        presenter.cancel();
    }

    public void showStatus(String text, int status) {
        if (presenter == null) {
            return;
        }
        presenter.showStatus(text, status);
    }

    @Override
    public void onReset() {
        if (presenter == null) {
            return;
        }
        presenter.reset();
    }

    @Override
    public void onRefresh() {

        if (presenter == null) {
            return;
        }
        presenter.refresh();
    }

    @Override
    public void onSelect(int position) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Replaces any earlier controller; the new one wraps the given view and uses onStart2 as its
     * retry action.
     */
    public void attachPresenter(View view) {

        presenter =
                StateManager.getInstance().wrap(view)
                        .withRetry(this::onStart2);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Inflates the base layout and adds the given view to contentFrame. With a null view the frame
     * stays empty, but the loading views are still initialised.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(getLayoutInflater().inflate(R.layout.baselib_activity_base, null));
        if (view != null) {
            ViewGroup contentFrame = findViewById(R.id.contentFrame);
            contentFrame.addView(view);
        }
        initLoadingViews();
    }

    /**
     * A content fragment, whether existing or from createDefaultFragment, takes precedence over
     * layoutResID. With no fragment and a zero id, contentFrame stays empty; otherwise the layout
     * is inflated directly into contentFrame.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(R.layout.baselib_activity_base);

        if (this.getContentFragment() != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.contentFrame, this.getContentFragment())
                    .commit();
        } else if (layoutResID != 0) {
            getLayoutInflater().inflate(layoutResID, findViewById(R.id.contentFrame));
        }
        this.initLoadingViews();
    }

    @Override
    public void onDismiss() {
        if (presenter == null) {
            return;
        }
        presenter.dismiss();

    }
}
