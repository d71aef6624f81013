/*
 * Upload progress dialog built on DLMDialog: its Builder fixes the custom view to an uploading
 * layout, makes it non-cancelable and adds a cancel button. Progress calls from any thread are
 * posted as Messages to a MyHandler created in setData, and the handler updates the bar, the
 * percentage text and the bytes text. The handler tracks the last percent and byte count it drew,
 * so it redraws only when the values change enough. reset clears that state and the views.
 */
package com.zenlenix.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlenix.R;
import app.util.FileUtils;

import java.lang.ref.WeakReference;

/**
 * 上传对话框
 */
public class DLMProgressDialog extends DLMDialog<Void, DLMProgressDialog> {
    private MyHandler mHandler;
    private ProgressBar mProgressBar;
    private TextView mProgressView;
    /**
     * 已上传的字节数/总字节数
     */
    private TextView mProgressBytesView;
    /**
     * Message `what` codes: MSG_UPLOAD_PROGRESS carries a percent in arg1, and
     * MSG_UPLOAD_PROGRESS_BYTES carries done and total bytes in arg1 and arg2.
     */
    private static final int MSG_UPLOAD_PROGRESS = 0;
    private static final int MSG_UPLOAD_PROGRESS_BYTES = 1;
    /**
     * Prefix placed before the percentage, as in "<mMessage> 42 %".
     */
    private String mMessage;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static Builder newBuilder(Context context) {
        return with(context);
    }

    /** The forms the older home screen (MainActivity) creates and closes it in. */
    public static Builder builder(Context context) {
        return with(context);
    }

    public void dismissDialog() {
        close();
    }

    public void updateProgress(long progressBytes, long totalbytes) {
        setProgress(progressBytes, totalbytes);
    }

    /**
     * dismissAllowingStateLoss lets the dialog close even after the host has saved its state, when
     * a plain dismiss would throw.
     */
    public void close() {
        dismissAllowingStateLoss();
    }

    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);
        View customView = getCustomView();
        // These ids come from the uploading layout set as the custom view in Builder.build. The
        // bar's max is 100, so its progress values are percentages.
        mProgressBar = customView.findViewById(R.id.uploading_bar);
        mProgressView = customView.findViewById(R.id.tv_uploading_progress);
        mProgressBar.setMax(100);
        mProgressView.setText("等待任务开始...");
        mProgressBytesView = customView.findViewById(R.id.tv_uploading_bytes);
        // The bytes line stays hidden until the first byte-based update makes it visible.
        mProgressBytesView.setVisibility(View.GONE);
    }

    @Override
    protected void setData(DialogParams params) {
        super.setData(params);
        // The handler is created after the views are filled, so progress calls made before this
        // point are dropped by the null checks.
        mHandler = new MyHandler(this);
    }

    /**
     * 设置进度前缀文字
     */
    public void setMessage(String message) {
        mMessage = message;
        if (mProgressView != null) {
            mProgressView.setText(message);
        }
    }

    /**
     * 按百分比显示进度
     */
    public void setProgress(int progress) {
        // Goes through mHandler, so the views are updated on the handler's looper thread rather
        // than the caller's.
        // A null handler means setData has not run yet, so there is nothing to update.
        if (mHandler == null) {
            return;
        }
        Message message = Message.obtain();
        message.arg1 = progress;
        message.what = MSG_UPLOAD_PROGRESS;
        mHandler.sendMessage(message);
    }

    /**
     * 根据上传文件的大小显示进度
     */
    public void setProgress(long progressBytes, long totalbytes) {
        if (mHandler == null) {
            return;
        }
        Message message = Message.obtain();
        message.arg1 = (int) progressBytes;
        message.arg2 = (int) totalbytes;
        message.what = MSG_UPLOAD_PROGRESS_BYTES;
        mHandler.sendMessage(message);
    }

    /**
     * Clears the progress first, so a reopened dialog does not show the old values, then cancels
     * the underlying Dialog if one exists.
     */
    public void cancel() {
        reset();
        if (getDialog() != null) {
            getDialog().cancel();
        }
    }

    public void reset() {
        if (mHandler == null) {
            return;
        }
        // Zeroing the handler's last values lets the next upload's first percent and byte count be
        // drawn without being skipped as duplicates.
        mHandler.lastProgress = 0;
        mHandler.lastProgressBytes = 0;
        if (mProgressBar != null) {
            mProgressBar.setProgress(0);
        }
        if (mProgressView != null) {
            mProgressView.setText("");
        }
        if (mProgressBytesView != null) {
            mProgressBytesView.setText("");
            mProgressBytesView.setVisibility(View.GONE);
        }

    }

    public static class Builder extends DLMDialog.Builder {
        public Builder(@NonNull Context context) {
            super(context);
        }

        @Override
        public DLMProgressDialog build() {
            setCustomView(R.layout.baselib_dialog_uploading);
            setCancelable(false);
            DLMProgressDialog uploadDialog = new DLMProgressDialog();
            uploadDialog.setArguments(getBundle());
            // Pressing the cancel button resets and cancels this dialog instance, not just the
            // Dialog.
            setNegativeButton(com.zenlenix.R.string.baselib_cancel, (dialog, which) -> {
                uploadDialog.cancel();
            });
            return uploadDialog;
        }
    }

    private static class MyHandler extends Handler {
        /**
         * A weak reference, so a pending message does not keep the fragment in memory.
         */
        WeakReference<DLMProgressDialog> mOuter;
        int lastProgress = 0;
        int lastProgressBytes = 0;

        MyHandler(DLMProgressDialog dialog) {
            this.mOuter = new WeakReference<>(dialog);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DLMProgressDialog dialog = mOuter.get();
            int progress;
            switch (msg.what) {
                case MSG_UPLOAD_PROGRESS:
                    progress = msg.arg1;
                    dialog.mProgressBar.setProgress(progress);
                    dialog.mProgressView.setText(dialog.mMessage + " " + progress + " %");
                    break;
                case MSG_UPLOAD_PROGRESS_BYTES:
                    int progressBytes = msg.arg1;
                    int totalbytes = msg.arg2;
                    // Example: 512000 of 2048000 bytes gives 0.25 * 100 = 25, and the bar and text
                    // are redrawn only if 25 differs from the last percent drawn.
                    int percent = (int) ((progressBytes / (float) totalbytes) * 100);
                    if (lastProgress != percent) {
                        lastProgress = percent;
                        dialog.mProgressBar.setProgress(percent);
                        dialog.mProgressView.setText(dialog.mMessage + " " + percent + " %");
                    }
                    if (dialog.mProgressBytesView.getVisibility() == View.GONE) {
                        dialog.mProgressBytesView.setVisibility(View.VISIBLE);
                    }
                    // A byte count below the last one drawn means a new transfer has started, so
                    // the baseline goes back to 0.
                    if (progressBytes < lastProgressBytes) {
                        lastProgressBytes = 0;
                    }
                    // The bytes text is refreshed only after more than 100 KB (102400 bytes) of
                    // new progress. Starting from 0, a value of 150000 is drawn, and a following
                    // 200000 is skipped because it adds only 50000.
                    if ((progressBytes - lastProgressBytes) > 100 * 1024) {
                        lastProgressBytes = progressBytes;
                        dialog.mProgressBytesView.setText(FileUtils.getFormatSize(progressBytes) +
                                "/" + FileUtils.getFormatSize(totalbytes));
                    }
                    break;
            }
        }
    }
}
