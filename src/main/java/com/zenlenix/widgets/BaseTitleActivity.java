/*
 * Wraps each screen in a shared base layout that adds a title bar, a full-screen loading overlay
 * and an in-layout two-button dialog, and it forwards status callbacks to a StatusLoader.Holder.
 * Either setContentView overload installs the base layout, fills contentFrame and adjusts the
 * status bar by API level. Then initLoadingViews binds the overlay and dialog views and fires
 * onViewsReady. showMessageDialogFull and dismissLoadingDialog use those views without a null
 * check, so they need setContentView first, while showDialogWithButtons returns early instead. The
 * Callback methods do nothing until attachView creates the holder, and getResources and
 * onConfigurationChanged re-apply AutoSize density.
 */
package com.zenlenix.widgets;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenlenix.R;
import com.tendcloud.dot.DotOnclickListener;

import app.device.DensityUtil;
import app.status.Notice;
import app.status.StatusLoader;
import common.statusbar.core.StatusBarHelper;
import app.ui.widget.Callback;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.AutoSizeConfig;

public class BaseTitleActivity extends BaseActivity implements Callback {
	public int themeMode;
	/**
	 * BaseTVTitleActivity sets this to true before calling onCreate.
	 */
	public boolean tvMode = false;
	/**
	 * Null until attachView runs; each Callback method returns early while it is null.
	 */
	private StatusLoader.Holder presenter;
	private FrameLayout loadingLayout;
	private TextView loadingText;
	private ProgressImageView loadingView;

	private FrameLayout dialogContainer;
	private TextView dialogMessage;
	private TextView dialogLeftButton;
	private TextView dialogRightButton;
	/**
	 * Stored by showMessageDialogFull and invoked with a null DialogInterface when a cancelable
	 * overlay is tapped.
	 */
	private DialogInterface.OnCancelListener cancelListener;
	/**
	 * Only showDialogWithCancelFlag changes this, and the value stays in force for later dialogs
	 * opened through showDialog or showDialogWithButtons.
	 */
	private boolean dialogCancelable = true;
	/**
	 * Replaced on every showMessageDialogFull call; it starts false, so an overlay ignores taps
	 * until a call allows cancelling.
	 */
	private boolean loadingCancelable = false;

	/**
	 * Installs the base layout as the window content and then fills contentFrame. A fragment,
	 * either one already in the frame or the one from getDefaultFragment, takes precedence; only
	 * when there is none and the id is non-zero is layoutResId inflated into the frame.
	 */
	@Override
	public void setContentView(@LayoutRes int layoutResId) {
		super.setContentView(R.layout.baselib_activity_base);
		if (getCurrentFragment() != null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, getCurrentFragment()).commit();
		} else if (layoutResId != 0) {
			getLayoutInflater().inflate(layoutResId, (ViewGroup) findViewById(R.id.contentFrame));
		}
		// On API 21 and 22 the status bar turns translucent, so the content root is padded down by
		// the bar height unless isFullScreen says otherwise. API 23 and up gets a white bar
		// through StatusBarHelper instead, and below 21 nothing changes.
		if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 23) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			if (! isFullScreen()) {
				int statusBarHeight = DensityUtil.getStatusBarHeight(getResources());
				ViewGroup decor = (ViewGroup) getWindow().findViewById(android.R.id.content);
				decor.setPadding(0, statusBarHeight, 0, 0);
			}
		} else if (Build.VERSION.SDK_INT >= 23) {
			StatusBarHelper.setStatusBarColor(this, Color.WHITE, true);
		}
		// Must follow the inflation above, because it looks up the overlay and dialog views inside
		// the base layout.
		initLoadingViews();
	}

	/**
	 * Follows the same sequence as the layout-id overload, but adds the given view to contentFrame
	 * and never consults fragments; a null view leaves the frame empty.
	 */
	@Override
	public void setContentView(View view) {
		super.setContentView(getLayoutInflater().inflate(R.layout.baselib_activity_base, null));
		if (view != null) {
			((ViewGroup) findViewById(R.id.contentFrame)).addView(view);
		}
		if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 23) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			if (! isFullScreen()) {
				int statusBarHeight = DensityUtil.getStatusBarHeight(getResources());
				ViewGroup decor = (ViewGroup) getWindow().findViewById(android.R.id.content);
				decor.setPadding(0, statusBarHeight, 0, 0);
			}
		} else if (Build.VERSION.SDK_INT >= 23) {
			StatusBarHelper.setStatusBarColor(this, Color.WHITE, true);
		}
		initLoadingViews();
	}

	public void onBeforeInit() {

	}

	public void onAfterInit() {

	}

	/**
	 * Called at the end of initLoadingViews, after the overlay and dialog are bound, once per
	 * setContentView call.
	 */
	public void onViewsReady() {

	}

	public void onTitleChanged(String title) {

	}

	/**
	 * Binds the overlay, hides it, binds the dialog and then calls onViewsReady; without the base
	 * layout in place, the lookups return null and the first dereference throws.
	 */
	private void initLoadingViews() {
		loadingLayout = findViewById(R.id.fl_loading_view);
		loadingView = findViewById(R.id.piv_loading);
		loadingView.setColor(Color.WHITE);
		loadingText = findViewById(R.id.tv_loading);
		// Because cl_loading_content consumes its own touches, only taps on the surrounding
		// overlay reach onLoadingClick.
		loadingLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onLoadingClick));
		// 拦截加载内容区域的触摸事件
		findViewById(R.id.cl_loading_content).setOnTouchListener((v, event) -> true);
		dismissLoadingDialog();
		initDialogViews();
		onViewsReady();
	}

	/**
	 * Does nothing unless the last showMessageDialogFull allowed cancelling; then it hides the
	 * overlay and calls the stored listener with null, so listeners must not use that argument.
	 */
	private void onLoadingClick(View v) {
		if (loadingCancelable) {
			dismissLoadingDialog();
			if (cancelListener != null) {
				cancelListener.onCancel(null);
			}
		}
	}

	/**
	 * The default button texts set here last only until showDialogWithButtons, which overwrites
	 * both texts on every call.
	 */
	private void initDialogViews() {
		dialogContainer = findViewById(R.id.fl_dialog_container);
		dialogMessage = findViewById(R.id.tv_dialog_message);
		dialogLeftButton = findViewById(R.id.btn_left);
		dialogLeftButton.setText("取消");
		dialogRightButton = findViewById(R.id.btn_right);
		dialogRightButton.setText("确定");
		dialogContainer.setVisibility(View.GONE);
	}

	/**
	 * Prefers a fragment already attached to contentFrame and falls back to getDefaultFragment;
	 * returns null when neither exists.
	 */
	private Fragment getCurrentFragment() {
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentFrame);
		if (fragment != null) {
			return fragment;
		}
		return getDefaultFragment();
	}

	/**
	 * An override that returns a fragment makes setContentView(int) place it in contentFrame
	 * instead of inflating the layout. When no fragment is attached yet, this is called twice,
	 * once for the check and once for the replace, so an override that builds a new instance each
	 * time hands the second one to the transaction.
	 */
	public Fragment getDefaultFragment() {
		return null;
	}

	/**
	 * Loads the screen's data; subclasses that fetch data override it.
	 */
	protected void getData() {
	}

	/** Hides the base layout's title bar. */
	protected void setNoTitle() {
		// Needs the base layout set first; before setContentView, findViewById returns null and
		// this throws.
		findViewById(R.id.group_titlebar).setVisibility(View.GONE);
	}

	/** Hides the title bar's back button. */
	protected void setNoBack() {
		findViewById(R.id.iv_title_back).setVisibility(View.GONE);
	}

	/**
	 * Read only on API 21 and 22 by both setContentView overloads; returning true there skips the
	 * status-bar top padding.
	 */
	public boolean isFullScreen() {
		return false;
	}

	/**
	 * The flag is stored before the dialog is shown and stays in force for later dialogs; a null
	 * Boolean throws on unboxing.
	 */
	public void showDialogWithCancelFlag(String message, String leftButtonContent, final View.OnClickListener leftButtonListener, String rightButtonContent, final View.OnClickListener rightButtonListener, Boolean cancelable) {
		this.dialogCancelable = cancelable;
		showDialogWithButtons(message, leftButtonContent, leftButtonListener, rightButtonContent, rightButtonListener);
	}

	/**
	 * The right button is still made visible, setText(null) leaves it blank, and a tap on it only
	 * hides the dialog.
	 */
	public void showDialog(String message, String leftButtonContent, final View.OnClickListener leftButtonListener) {
		showDialogWithButtons(message, leftButtonContent, leftButtonListener, null, null);
	}

	/**
	 * Returns silently if the dialog views are not bound yet. Each call rebinds all three click
	 * listeners, so the latest ones replace earlier ones. A button tap always hides the dialog
	 * before calling its listener, and a null listener just hides it.
	 */
	public void showDialogWithButtons(String message, String leftButtonContent, final View.OnClickListener leftButtonListener, String rightButtonContent, final View.OnClickListener rightButtonListener) {
		if (dialogContainer == null) {
			return;
		}
		dialogContainer.setVisibility(View.VISIBLE);
		dialogMessage.setText(message);
		dialogLeftButton.setText(leftButtonContent);
		dialogRightButton.setText(rightButtonContent);
		dialogLeftButton.setVisibility(View.VISIBLE);
		dialogRightButton.setVisibility(View.VISIBLE);
		dialogContainer.setOnClickListener(DotOnclickListener.getDotOnclickListener(this::onDialogContainerClick));
		dialogLeftButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(view->onDialogLeftClick(leftButtonListener,view)));
		dialogRightButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(view->onDialogRightClick(rightButtonListener,view)));
	}

	/**
	 * A backdrop tap closes the dialog only while dialogCancelable is true; the buttons close it
	 * regardless of the flag.
	 */
	private void onDialogContainerClick(View v) {
		if (dialogCancelable) {
			dialogContainer.setVisibility(View.GONE);
		}
	}

	private void onDialogLeftClick(View.OnClickListener leftButtonListener, View v) {
		// Hiding comes before the callback, so a listener that opens a new dialog through
		// showDialogWithButtons leaves that dialog visible.
		dialogContainer.setVisibility(View.GONE);
		if (leftButtonListener != null) {
			leftButtonListener.onClick(v);
		}
	}

	private void onDialogRightClick(View.OnClickListener rightButtonListener, View v) {
		dialogContainer.setVisibility(View.GONE);
		if (rightButtonListener != null) {
			rightButtonListener.onClick(v);
		}
	}

	/**
	 * Wraps the view with the default StatusLoader and keeps the holder, replacing any earlier
	 * one. Its retry action runs onStart2, which goes through onStop2 to showLoading.
	 */
	public void attachView(View view) {
		presenter = StatusLoader.getDefault().wrap(view).withRetry(new Runnable() {
			@Override
			public void run() {
				onStart2();
			}
		});
	}

	/**
	 * Records the cancel settings, sets the message and starts the spinner; calling again while
	 * the overlay is visible just replaces the message and settings.
	 */
	@Override
	public void showMessageDialogFull(String msg, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		this.cancelListener = cancelListener;
		this.loadingCancelable = cancelable;
		loadingText.setText(msg);
		loadingLayout.setVisibility(View.VISIBLE);
		loadingView.showProgress();
	}

	/**
	 * Also runs once from initLoadingViews, so the overlay starts hidden with its spinner stopped.
	 */
	@Override
	public void dismissLoadingDialog() {
		loadingView.hideProgress();
		loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public Resources getResources() {
		// Only main-thread calls re-apply AutoSize density, and they do so on every call. The
		// boolean is true when the configured screen width exceeds its height: 1920 by 1080 gives
		// true, 1080 by 1920 false. Other threads get the resources unconverted.
		if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
			AutoSizeCompat.autoConvertDensity(super.getResources(), 666, AutoSizeConfig.getInstance().getScreenWidth() > AutoSizeConfig.getInstance().getScreenHeight());
		}
		return super.getResources();
	}

	@Override
	public void onStart2() {
		// Both onStart2 and onStop2 end in showLoading on the holder.
		onStop2();
	}

	@Override
	public void onStop2() {
		if (presenter == null) {
			return;
		}
		presenter.showLoading();
	}

	@Override
	public void onResult(int requestCode, String json) {
		if (presenter == null) {
			return;
		}
		// Passes the request code and JSON text to the holder's error state unchanged; nothing is
		// parsed here.
		presenter.showError(requestCode, json);
	}

	@Override
	public void onCancel() {
		if (presenter == null) {
			return;
		}
		// A cancel shows the content view rather than hiding anything.
		presenter.showContent();
	}

	@Override
	public void onDismiss() {
		if (presenter == null) {
			return;
		}
		presenter.dismiss();
	}

	@Override
	public void onRefresh() {
		if (presenter == null) {
			return;
		}
		presenter.showLoading();
	}

	@Override
	public void onSelect(int requestCode) {

	}

	@Override
	public void onQuery(String text) {
		if (presenter == null) {
			return;
		}
		// The query text becomes the holder's empty-state text.
		presenter.showEmpty(text);
	}

	@Override
	public void onReset() {
		if (presenter == null) {
			return;
		}
		presenter.reset();
	}

	/**
	 * Wraps the text in a new Notice; unlike the callbacks, this dereferences presenter without a
	 * check, so attachView must have run first.
	 */
	public void showNotice(String text) {
		Notice noticeBean = new Notice();
		noticeBean.message = text;
		presenter.showNotice(noticeBean);
	}

	/**
	 * 切换全屏或在内容顶部留出状态栏高度
	 *
	 * @param fullscreen
	 */
	public void setStatusBarMode(boolean fullscreen) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
		// On API 23 and up, fullscreen applies the shared style and a light status bar and removes
		// the top padding, while the other case sets a white bar and pads by the bar height. The
		// return leaves the code below for API 21 and 22 only, where just the padding changes: 0
		// when fullscreen, otherwise the bar height.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (fullscreen) {
				applyStatusBarStyle();
				StatusBarHelper.setLightStatusBar(getWindow(), true);
				ViewGroup decor = (ViewGroup) getWindow().findViewById(android.R.id.content);
				decor.setPadding(0, 0, 0, 0);
			} else {
				StatusBarHelper.setStatusBarColor(this, Color.WHITE, true);
				int statusBarHeight = DensityUtil.getStatusBarHeight(getResources());
				ViewGroup decor = (ViewGroup) getWindow().findViewById(android.R.id.content);
				decor.setPadding(0, statusBarHeight, 0, 0);
			}
			return;
		}
		int statusBarHeight = 0;
		if (!fullscreen) {
			statusBarHeight = DensityUtil.getStatusBarHeight(getResources());
		}
		ViewGroup decor = (ViewGroup) getWindow().findViewById(android.R.id.content);
		decor.setPadding(0, statusBarHeight, 0, 0);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-applies density through the activity only when switching to landscape; portrait
		// relies on getResources converting on each main-thread call.
		if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
			AutoSize.autoConvertDensity(this, 666, true);
		}
	}

}
