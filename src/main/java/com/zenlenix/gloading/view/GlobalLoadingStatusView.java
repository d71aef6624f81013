/*
 * A vertical status panel, inflated from a layout, that shows loading, failure or empty states and
 * hides itself on success. setStatus chooses the spinner, icon and message for each status code
 * and wires clicks so the caller's retryTask can reload. onClick and the message view's own
 * listener both run that task. setEmptyText must be called before setStatus(4) for custom text to
 * appear.
 */
package com.zenlenix.gloading.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlenix.R;
import com.zenlenix.net.NetworkUtil;
import com.zenlenix.widgets.LoadingView;
import com.tendcloud.dot.DotOnclickListener;

import app.log.Logger;

@SuppressLint("ViewConstructor")
public class GlobalLoadingStatusView extends LinearLayout implements View.OnClickListener {

    private final ImageView iconView;
    private final TextView messageView;
    private final LoadingView loadingView;
    private String emptyText;
    private final Runnable retryTask;
    public int status;

    /**
     * retryTask may be null, in which case every click does nothing.
     */
    public GlobalLoadingStatusView(Context context, Runnable retryTask) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.baselib_view_global_loading_status, this, true);
        iconView = findViewById(R.id.image);
        messageView = findViewById(R.id.text);
        loadingView = findViewById(R.id.loading_view);
        this.retryTask = retryTask;
    }

    @Override
    public void onClick(View view) {
        Logger.logEvent("GLOBALOADINGSTATUSVIEW");
        //从网络错误界面点击重试
        if (retryTask != null) {
            retryTask.run();
        }
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    public void setMsgViewVisibility(boolean b) {
        messageView.setVisibility(b ? VISIBLE : GONE);
    }

    /**
     * Codes are 1 loading, 2 success, 3 failed and 4 empty. Any other value falls through with
     * empty text and no icon change, and leaves the panel visible.
     */
    public void setStatus(int status) {
        String text = "";
        int iconResId = 0;
        boolean clickable = false;
        switch (status) {
            // Only the icon is hidden here; the message is cleared because text stays empty for
            // this case.
            case 1: // loading
                loadingView.startLoading();
                iconView.setVisibility(View.GONE);
                break;
            case 2: // success, the view is hidden
                break;
            case 3: // failed
                // Checks connectivity at call time to tell a network outage apart from a failure
                // while the network is up.
                text = NetworkUtil.isNetworkAvailable(getContext()) ? "加载失败,点击重试" : "网络异常,点击重试";
                iconResId = R.drawable.icon_failed;
                clickable = true;
                loadingView.stopLoading();
                iconView.setImageResource(iconResId);
                iconView.setVisibility(View.VISIBLE);
                break;
            case 4: // empty
                // Falls back to the default text when emptyText is null or empty.
                text = TextUtils.isEmpty(emptyText) ? "暂无数据" : emptyText;
                iconResId = R.drawable.icon_empty;
                loadingView.stopLoading();
                iconView.setImageResource(iconResId);
                iconView.setVisibility(View.VISIBLE);
                break;
        }

        // Only the failed state passes this view to the wrapper, so the whole panel is clickable
        // for retry only after a failure; other states pass null instead.
        setOnClickListener(DotOnclickListener.getDotOnclickListener(clickable ? this : null));
        // The message view gets a retry listener in every state, including loading and empty.
        messageView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryTask != null) {
                    retryTask.run();
                }
            }
        }));
        messageView.setText(text);
        // Status 2 is the only value that hides the panel.
        setVisibility(status != 2 ? VISIBLE : GONE);
    }

    /**
     * Static accessor that exposes the private retry task of the given view.
     */
    public static Runnable getRetryTask(GlobalLoadingStatusView globalLoadingStatusView) {
        return globalLoadingStatusView.retryTask;
    }
}
