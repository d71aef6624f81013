/*
 * Base activity that places each subclass layout or fragment into a shared frame with a title bar,
 * a progress overlay and an in-layout confirm dialog. setContentView must run before any title,
 * progress or dialog method, because initView, which it calls, fills the view fields those methods
 * use. The loading, failed, empty and content states go through the Gloading holder that wrapView
 * creates; until then the show methods do nothing. Every share method stores a ShareListener in a
 * field that onResume, onActivityResult and onDestroy act on. setFitSystemWindow pads the content
 * by the status bar height according to the SDK level.
 */
package com.zenlenix.widgets;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlenix.R;
import com.zenlenix.gloading.Gloading;
import com.zenlenix.gloading.GloadingExtra;
import com.zenlenix.share.ShareListener;
import com.zenlenix.share.ShareRequestFactory;
import app.device.DensityUtil;
import com.githang.statusbar.StatusBarCompat;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yuri.xlog.XLog;

import java.io.File;

public class BaseXCWriteActivity extends BaseActivity implements IMultiStatus {

    private View titleBar;
    private ImageView titleBackIcon;
    private TextView titleView;
    private View menu1Layout;
    private TextView menu1Text;
    private ImageView menu1Icon;
    private View menu2Layout;

    private FrameLayout loadingLayout;
    private ProgressImageView loadingProgress;
    private TextView loadingText;

    public boolean overlayEnabled = false;
    private FrameLayout dialogContainer;
    private TextView dialogMessage;
    private TextView dialogLeftButton;
    private TextView dialogRightButton;
    /**
     * Read when the dialog backdrop is tapped; only the six-argument showDialog changes it, so its
     * value carries over to later dialogs.
     */
    private boolean dialogDismissOnClick = true;

    /**
     * Set by every openShare and startShare call. onResume and onActivityResult use it only while
     * it is non-null, and onDestroy releases and clears it.
     */
    private ShareListener shareListener;
    /**
     * Recorded by showProgressDialog and read by the overlay click handler set in initView.
     */
    private DialogInterface.OnCancelListener progressCancelListener;
    private boolean progressCancelable = false;
    /**
     * Null until wrapView runs, and each show method checks for that.
     */
    private Gloading.Holder statusController;

    /**
     * Hook for subclasses. Returning null makes the share methods create a default ShareListener
     * bound to this activity.
     */
    protected ShareListener getShareListener() {
        return null;
    }

    /**
     * Builds the share action without opening it and attaches the current shareListener field,
     * which is still null if no share has been started.
     */
    protected ShareAction getShareAction(String title, String content, String url, String image) {
        return ShareRequestFactory.buildUrlImageShare(this, title, image, content, url).setCallback(shareListener);
    }

    /**
     * 对需要展示的View重新包装，以便支持展示异常情况：无数据、数据加载失败等
     */
    protected void wrapView(View view) {
        // Each call replaces the holder, so the status methods then act on the most recently
        // wrapped view; the retry action calls onReload.
        statusController = Gloading.getDefault()
                .wrap(view)
                .withRetry(new Runnable() {
                    @Override
                    public void run() {
                        onReload();
                    }
                });
    }

    @Override
    public void showLoading() {
        if (statusController == null) {
            return;
        }
        statusController.showLoading();
    }

    @Override
    public void showLoadFail() {
        if (statusController == null) {
            return;
        }
        statusController.showLoadFail();
    }

    @Override
    public void showEmpty() {
        if (statusController == null) {
            return;
        }
        statusController.showEmpty();
    }

    @Override
    public void showEmpty(String text) {
        if (statusController == null) {
            return;
        }
        statusController.showEmpty(text);
    }

    @Override
    public void showEmpty(int drawableId, String text) {
        if (statusController == null) {
            return;
        }
        statusController.showEmpty(drawableId, text);
    }

    @Override
    public void showContent() {
        if (statusController == null) {
            return;
        }
        statusController.showContent();
    }

    /**
     * Unlike the other showEmpty overloads, this one leaves the status view unchanged.
     */
    @Override
    public void showEmpty(int type) {
        // do nothing
    }

    /**
     * Runs when the retry action fires; by default it only shows the content again.
     */
    @Override
    public void onReload() {
        showContent();
    }

    /**
     * Ends the loading state by switching the wrapped view to content, exactly as showContent
     * does.
     */
    @Override
    public void dismissLoading() {
        if (statusController == null) {
            return;
        }
        statusController.showContent();
    }

    /**
     * Shows the overlay inside the base layout rather than a real Dialog, and starts the spinner.
     * loadingText and loadingLayout are null until setContentView has run.
     */
    @Override
    public void showProgressDialog(String msg, boolean cancelable,
                                   DialogInterface.OnCancelListener cancelListener) {
        progressCancelListener = cancelListener;
        progressCancelable = cancelable;
        loadingText.setText(msg);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingProgress.startProgress();
    }

    @Override
    public void dismissProgressDialog() {
        // Also called from initView, so the overlay starts hidden with its spinner stopped.
        loadingProgress.stopProgress();
        loadingLayout.setVisibility(View.GONE);
    }

    protected boolean transparent() {
        return false;
    }

    protected void getData() {
    }
    
    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // The layout goes into contentFrame of the base layout, whose title bar, loading overlay
        // and dialog initView looks up. A fragment, when there is one, takes the frame instead.
        super.setContentView(R.layout.baselib_activity_base);
        // getFragment first looks for a fragment already in contentFrame, for example one the
        // fragment manager restored, and asks createFragment only when there is none.
        Fragment fragment = getFragment();
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, fragment).commit();
        } else if (layoutResID != 0) {
            getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(R.id.contentFrame));
        }
        // Runs after the inflate or replace, because it looks up views of the base layout. The
        // fragment commit is asynchronous, so the fragment's own views may not exist yet at this
        // point.
        initView();
    }

    /**
     * Return a fragment to fill contentFrame in place of the layout passed to setContentView; the
     * default null keeps the layout.
     */
    protected Fragment createFragment() {
        return null;
    }

    private Fragment getFragment() {
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = manager.findFragmentById(R.id.contentFrame);
        if (fragment != null) {
            return fragment;
        }
        return createFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareListener != null) {
            shareListener.release();
            shareListener = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shareListener != null) {
            shareListener.resume();
        }
    }

    /**
     * Gives the two buttons default labels and hides the dialog. showDialog overwrites these
     * labels with whatever text it is given.
     */
    private void initDialogView() {
        dialogContainer = (FrameLayout) findViewById(R.id.fl_dialog_container);
        dialogMessage = (TextView) findViewById(R.id.tv_dialog_message);
        dialogLeftButton = (TextView) findViewById(R.id.btn_left);
        dialogLeftButton.setText("取消");
        dialogRightButton = (TextView) findViewById(R.id.btn_right);
        dialogRightButton.setText("确定");
        dialogContainer.setVisibility(View.GONE);
    }

    /**
     * The order matters: the fields must be found before dismissProgressDialog, setBack and
     * setNoTitle use them.
     */
    private void initView() {
        titleBar = findViewById(R.id.group_titlebar);
        titleBackIcon = (ImageView) findViewById(R.id.iv_title_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        menu1Layout = findViewById(R.id.fl_title_menu_1);
        menu1Text = (TextView) findViewById(R.id.tv_title_menu1);
        menu1Icon = (ImageView) findViewById(R.id.iv_title_menu1);
        menu1Layout.setVisibility(View.GONE);
        menu2Layout = findViewById(R.id.fl_title_menu_2);
        menu2Layout.setVisibility(View.GONE);
        loadingLayout = (FrameLayout) findViewById(R.id.fl_loading_view);
        loadingProgress = (ProgressImageView) findViewById(R.id.piv_loading);
        loadingProgress.setColor(Color.WHITE);
        loadingText = (TextView) findViewById(R.id.tv_loading);
        // A tap on the overlay closes it and calls the cancel listener with a null dialog, but
        // only when the last showProgressDialog call allowed cancelling.
        loadingLayout.setOnClickListener(view -> {
            if (progressCancelable) {
                dismissProgressDialog();
                if (progressCancelListener != null) {
                    progressCancelListener.onCancel(null);
                }
            }
        });

        // 屏蔽触摸
        findViewById(R.id.cl_loading_content).setOnTouchListener((view, event) -> true);
        dismissProgressDialog();
        initDialogView();
        // Every screen starts with a back arrow that finishes the activity, yet with the whole
        // title bar hidden; setTitleText or showTitle makes the bar visible.
        setBack(true);
        setNoTitle();

    }

    /**
     * 设置界面透明
     */
    public void setTranslucentWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        winParams.flags |= WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
        // FLAG_LAYOUT_NO_LIMITS lets the window extend beyond the screen decorations, so the
        // content can draw under the status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }


    protected void setNoTitle() {
        titleBar.setVisibility(View.GONE);
    }

    protected void showTitle() {
        titleBar.setVisibility(View.VISIBLE);
    }

    /**
     * Takes a resource id, such as a drawable or a colour resource, not a raw colour int.
     */
    protected void setTitleBarBackground(int color) {
        titleBar.setBackgroundResource(color);
    }

    /**
     * With a null listener the icon finishes the activity.
     */
    protected void setTitleBarLeft(int drawable, View.OnClickListener clickListener) {
        titleBackIcon.setImageResource(drawable);
        if (clickListener != null) {
            titleBackIcon.setOnClickListener(clickListener);
        } else {
            titleBackIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    /**
     * Text and icon menus share menu1Layout. Showing one does not hide the other, so calling both
     * overloads leaves both visible.
     */
    protected void setTitleBarRight(String text, View.OnClickListener clickListener) {
        menu1Layout.setVisibility(View.VISIBLE);
        menu1Text.setText(text);
        menu1Text.setVisibility(View.VISIBLE);
        menu1Layout.setOnClickListener(clickListener);
    }

    protected void setTitleBarRight(int drawable, View.OnClickListener clickListener) {
        menu1Layout.setVisibility(View.VISIBLE);
        menu1Icon.setImageResource(drawable);
        menu1Icon.setVisibility(View.VISIBLE);
        menu1Layout.setOnClickListener(clickListener);
    }

    /**
     * The second menu's text and icon views are not cached in fields, so each call looks them up
     * again.
     */
    protected void setTitleBarRight2(String text, View.OnClickListener clickListener) {
        menu2Layout.setVisibility(View.VISIBLE);
        TextView menu2Text = (TextView) findViewById(R.id.tv_title_menu2);
        menu2Text.setText(text);
        menu2Text.setVisibility(View.VISIBLE);
        menu2Layout.setOnClickListener(clickListener);
    }

    protected void setTitleBarRight2(int drawable, View.OnClickListener clickListener) {
        menu2Layout.setVisibility(View.VISIBLE);
        ImageView menu2Icon = (ImageView) findViewById(R.id.iv_title_menu2);
        menu2Icon.setImageResource(drawable);
        menu2Icon.setVisibility(View.VISIBLE);
        menu2Layout.setOnClickListener(clickListener);
    }

    protected void setMenuText(String text) {
        menu1Text.setText(text);
    }

    protected void setMenuEnable(boolean enable) {
        menu1Layout.setEnabled(enable);
    }

    protected void setMenu2Enable(boolean enable) {
        menu2Layout.setEnabled(enable);
    }

    /**
     * Set title
     */
    public void setTitleText(String title) {
        // These checks cover calls made before setContentView, when the fields are still null: the
        // call is logged and ignored. Setting a title also reveals the bar.
        if (titleBar == null) {
            XLog.e("titlebar view is null");
            return;
        }

        if (titleView == null) {
            XLog.e("title view is null");
            return;
        }
        titleBar.setVisibility(View.VISIBLE);
        titleView.setText(title);

    }

    public void setTitleText(int titleId) {
        setTitleText(getString(titleId));
    }

    /**
     * Back return
     */
    protected void setBack(boolean isFinsh) {
        // True installs the default back icon, which finishes the activity; false hides the icon.
        if (isFinsh) {
            setTitleBarLeft(R.drawable.ic_back_light_selector, null);
        } else {
            setNoBack();
        }
    }

    protected void setBackRes(int resId) {
        setTitleBarLeft(resId, null);
    }

    protected void setNoBack() {
        // setTitleBarLeft never restores visibility, so once this runs the icon stays hidden even
        // if setBack(true) is called later.
        titleBackIcon.setVisibility(View.GONE);
        titleBackIcon.setImageResource(0);
    }

    protected void setEmptyText(String text) {
        // Unlike the show methods, this does not check statusController, so it must be called
        // after wrapView.
        GloadingExtra emptyTextInfo = new GloadingExtra();
        emptyTextInfo.emptyText = text;
        statusController.setEmptyInfo(emptyTextInfo);
    }

    public void showDialog(final String text, String leftText,
                           View.OnClickListener leftListener, String rightText,
                           View.OnClickListener rightListener, Boolean dismissOnClick) {
        // The setting stays in effect for later dialogs shown through the five-argument overload.
        // A null dismissOnClick throws when it is unboxed.
        dialogDismissOnClick = dismissOnClick;
        showDialog(text, leftText, leftListener, rightText, rightListener);
    }

    public void showDialog(final String text, String leftText,
                           View.OnClickListener leftListener, String rightText,
                           View.OnClickListener rightListener) {
        // Returns silently before setContentView. Either button hides the dialog before its
        // listener runs, so a listener can show a new dialog that stays visible. A tap on the
        // backdrop hides the dialog only when dialogDismissOnClick is set.
        if (dialogContainer == null) {
            return;
        }
        dialogContainer.setVisibility(View.VISIBLE);
        dialogMessage.setText(text);
        dialogLeftButton.setText(leftText);
        dialogRightButton.setText(rightText);
        dialogLeftButton.setVisibility(View.VISIBLE);
        dialogRightButton.setVisibility(View.VISIBLE);

        dialogContainer.setOnClickListener(v -> {
            if (dialogDismissOnClick) {
                dialogContainer.setVisibility(View.GONE);
            }
        });

        dialogLeftButton.setOnClickListener(v -> {
            dialogContainer.setVisibility(View.GONE);
            if (leftListener != null) {
                leftListener.onClick(v);
            }
        });
        dialogRightButton.setOnClickListener(v -> {
            dialogContainer.setVisibility(View.GONE);
            if (rightListener != null) {
                rightListener.onClick(v);
            }
        });
    }

    public void showDialog(final String text, String leftText,
                           View.OnClickListener leftListener) {
        // The right button is still shown, with no text, and tapping it only hides the dialog.
        showDialog(text, leftText, leftListener, null, null);
    }

    protected void openShare(File file, String title) {
        // Asks getShareListener first and falls back to a new ShareListener. The listener is kept
        // in the field so later lifecycle callbacks can reach it. openShare calls open() on the
        // built request, while startShare sets a platform and calls share().
        shareListener = getShareListener();
        if (shareListener == null) {
            shareListener = new ShareListener(this);
        }
        ShareRequestFactory.buildFileShare(this, file, title).setCallback(shareListener).open();
    }

    protected void openShare(String title, String content, String url, int image) {
        shareListener = getShareListener();
        if (shareListener == null) {
            shareListener = new ShareListener(this);
        }
        // Same as the file variant, but the image is given as a resource id.
        ShareRequestFactory.buildResImageShare(this, title, image, content, url).setCallback(shareListener).open();
    }

    protected void openShare(String title, String content, String url, String image) {
        shareListener = getShareListener();
        if (shareListener == null) {
            shareListener = new ShareListener(this);
        }
        // Same as the file variant, but the image is given as a URL or path string.
        ShareRequestFactory.buildUrlImageShare(this, title, image, content, url).setCallback(shareListener).open();
    }


    protected void startShare(String title, String content, String url, int drawRes, SHARE_MEDIA shareMedia) {
        shareListener = getShareListener();
        if (shareListener == null) {
            shareListener = new ShareListener(this);
        }
        // Sends directly to the given SHARE_MEDIA platform instead of opening a chooser-style
        // open().
        ShareRequestFactory.buildResImageShare(this, title, drawRes, content, url).setPlatform(shareMedia).setCallback(shareListener).share();
    }

    protected void startShare(String title, String content, String url, String image, SHARE_MEDIA shareMedia) {
        shareListener = getShareListener();
        if (shareListener == null) {
            shareListener = new ShareListener(this);
        }
        ShareRequestFactory.buildUrlImageShare(this, title, image, content, url).setPlatform(shareMedia).setCallback(shareListener).share();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to UMShareAPI only after a share has set shareListener and before
        // onDestroy clears it.
        if (shareListener != null) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    protected void setFitSystemWindow(boolean v) {
        // Nothing happens below API 21.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // From API 23, true makes the status bar translucent and removes the top padding, so
            // the layout draws under the bar. False paints the bar white and pads the content down
            // by the bar height.
            if (v) {
                StatusBarCompat.setTranslucent(getWindow(), true);
                ViewGroup contentView;
                contentView = (ViewGroup) getWindow().findViewById(android.R.id.content);
                contentView.setPadding(0, 0, 0, 0);
            } else {
                StatusBarCompat.setStatusBarColor(this, Color.WHITE, true);
                int statusbarHeight = 0;
                statusbarHeight = DensityUtil.getStatusBarHeight(getResources());

                ViewGroup contentView;
                contentView = (ViewGroup) getWindow().findViewById(android.R.id.content);
                contentView.setPadding(0, statusbarHeight, 0, 0);
            }
        } else {
            //利用Padding
            int statusbarHeight = 0;
            // On API 21 and 22 only the padding changes: 0 for true and the bar height for false.
            // For a 72 px status bar, false gives a top padding of 72.
            if (!v) {
                statusbarHeight = DensityUtil.getStatusBarHeight(getResources());
            }

            ViewGroup contentView = (ViewGroup) getWindow().findViewById(android.R.id.content);
            contentView.setPadding(0, statusbarHeight, 0, 0);
        }

    }

}
