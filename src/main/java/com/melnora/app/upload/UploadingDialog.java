/*
 * Shows a non-cancelable upload progress dialog with a bar, a percent line and a bytes line that
 * starts hidden. Callers post progress through setProgress. An inner Handler, created in setData,
 * applies those messages to the views on the thread that created it. It redraws the percent text
 * only when the percent changes and the size text only after more than 100 KB. The handler holds
 * the dialog weakly and keeps the last shown values, which reset clears; the Builder's cancel
 * button routes to cancel.
 */
package com.melnora.app.upload;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlenix.dialog.DLMDialog;
import com.zenlenix.dialog.DialogParams;
import app.util.FileUtils;
import com.melnora.app.R;

import java.lang.ref.WeakReference;

/**
 * 上传中弹框
 */
public class UploadingDialog extends DLMDialog<String, UploadingDialog> {

    /**
     * Both codes travel in Message.what: with the percent code arg1 holds the percent, and with
     * the bytes code arg1 and arg2 hold the current and total sizes narrowed to int.
     */
    private static final int MSG_UPLOAD_PROGRESS = 0;// 已上传百分比
    private static final int MSG_UPLOAD_PROGRESS_BYTES = 1;// 已上传字节数

    /**
     * Null until setData runs, so setProgress and reset do nothing before then.
     */
    private MyHandler mHandler;
    /**
     * Prefix joined with the percent in the progress text; setMessage also shows it alone at once
     * if the views are already bound.
     */
    private String mMessage;
    private ProgressBar mProgressBar;
    private TextView mProgressView;
    private TextView mProgressBytesView;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);
        View customView = getCustomView();
        mProgressBar = customView.findViewById(R.id.uploading_bar);
        mProgressView = customView.findViewById(R.id.tv_uploading_progress);
        // A max of 100 matches the percent values the handler computes, so a progress of 50 fills
        // half the bar.
        mProgressBar.setMax(100);
        mProgressView.setText("已上传0%");
        mProgressBytesView = customView.findViewById(R.id.tv_uploading_bytes);
        // The bytes line stays hidden until the first byte-based progress message arrives.
        mProgressBytesView.setVisibility(View.GONE);
    }

    @Override
    protected void setData(DialogParams paramBuilder) {
        super.setData(paramBuilder);
        // Handler() binds to the Looper of the thread running setData, so later progress messages
        // are applied there whatever thread setProgress is called from.
        mHandler = new MyHandler(this);
    }

    public void setMessage(String message) {
        mMessage = message;
        if (mProgressView != null) {
            mProgressView.setText(message);
        }
    }

    /**
     * 设置上传进度
     *
     * @param progress
     */
    public void setProgress(int progress) {
        if (mHandler == null) {
            return;
        }
        // Message.obtain takes a message from the pool instead of allocating one per update.
        Message message = Message.obtain();
        message.arg1 = progress;
        message.what = MSG_UPLOAD_PROGRESS;
        mHandler.sendMessage(message);
    }

    /**
     * 设置上传进度
     *
     * @param currentSize
     * @param totalSize
     */
    public void setProgress(long currentSize, long totalSize) {
        if (mHandler == null) {
            return;
        }
        Message message = Message.obtain();
        // The casts fit both sizes into Message's int fields; the percent is worked out later in
        // the handler.
        message.arg1 = (int) currentSize;
        message.arg2 = (int) totalSize;
        message.what = MSG_UPLOAD_PROGRESS_BYTES;
        mHandler.sendMessage(message);
    }

    public void cancel() {
        // Reset runs first so the bar and texts are cleared and the handler's last values are
        // zeroed before the dialog closes.
        reset();
        if (getDialog() != null) {
            getDialog().cancel();
        }
    }

    public void reset() {
        if (mHandler == null) {
            return;
        }
        // With these zeroed, the next bytes message redraws the percent unless it is 0, and shows
        // the size text once past 100 KB.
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

    private static class MyHandler extends Handler {
        /**
         * The weak reference keeps queued messages from holding the dialog alive.
         */
        WeakReference<UploadingDialog> mOuter;

        /**
         * Last percent drawn from a bytes message; percent-only messages don't update it.
         */
        int lastProgress = 0;
        /**
         * Byte count at the last size text update, the baseline for the 100 KB step.
         */
        int lastProgressBytes = 0;

        public MyHandler(UploadingDialog outer) {
            mOuter = new WeakReference<>(outer);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UploadingDialog outer = mOuter.get();
            switch (msg.what) {
                case MSG_UPLOAD_PROGRESS:
                    int progress = msg.arg1;
                    outer.mProgressBar.setProgress(progress);
                    outer.mProgressView.setText(outer.mMessage + " " + progress + " %");
                    break;
                case MSG_UPLOAD_PROGRESS_BYTES:
                    int currentSize = msg.arg1;
                    int totalSize = msg.arg2;
                    // Example: 5242880 of 10485760 bytes gives 0.5 * 100 = 50; the float cast
                    // avoids integer division, which would give 0.
                    progress = (int) (((float) currentSize / totalSize) * 100);
                    // Redraws only when the whole percent changes, so many small chunks within one
                    // percent skip the text work.
                    if (lastProgress != progress) {
                        lastProgress = progress;
                        outer.mProgressBar.setProgress(progress);
                        outer.mProgressView.setText(outer.mMessage + " " + progress + " %");
                    }

                    if (outer.mProgressBytesView.getVisibility() == View.GONE) {
                        outer.mProgressBytesView.setVisibility(View.VISIBLE);
                    }

                    // 如果传入的进度比上一次小，说明是重试的，重置状态
                    if (currentSize < lastProgressBytes) {
                        // Example: last shown 800000, a retry reports 30000; resetting to 0 lets
                        // the size text update again once past 102400 instead of waiting to pass
                        // 800000.
                        lastProgressBytes = 0;
                    }

                    // 字节至少改变100KB才更新文本
                    if (currentSize - lastProgressBytes > 102400 /*1024X100=100KB*/) {
                        // The test is strictly greater: from 0, 102400 bytes doesn't update but
                        // 102401 does, and the count just shown becomes the new baseline.
                        lastProgressBytes = currentSize;
                        outer.mProgressBytesView.setText(FileUtils.getFormatSize(currentSize) + "/" + FileUtils.getFormatSize(totalSize));
                    }
                    break;
            }
        }
    }

    public static class Builder extends DLMDialog.Builder {

        public Builder(@NonNull Context context) {
            super(context);
        }

        public UploadingDialog build() {
            // Layout and non-cancel are set on the builder before getBundle is read for the
            // fragment arguments.
            setCustomView(R.layout.dialog_uploading);
            setCancelable(false);

            final UploadingDialog uploadDialog = new UploadingDialog();
            uploadDialog.setArguments(getBundle());

            // The listener captures the dialog built here, so pressing it resets and cancels that
            // same instance.
            setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    uploadDialog.cancel();
                }
            });

            return uploadDialog;
        }
    }
}
