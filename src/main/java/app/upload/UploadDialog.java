/*
 * Shows upload progress in a non-cancelable dialog built from a custom layout, with a bar, a
 * percent label and a byte-count label. updatePercent and updateBytes wrap values in Messages for
 * ProgressHandler. The handler applies them to the views through static accessors and holds the
 * dialog only through a weak reference. The builder wires the Cancel button to cancelUpload, which
 * clears progress, tells the cancel listener and dismisses the dialog. bindParams must run before
 * any update, because it creates the handler.
 */
package app.upload;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnora.app.R;

import app.dialog.CommonDialog;
import app.dialog.DialogParams;
import app.device.StorageUtils;

import java.lang.ref.WeakReference;

public class UploadDialog extends CommonDialog<String, UploadDialog> {


    private ProgressBar progressBar;
    private TextView percentText;
    private TextView bytesText;
    private ProgressHandler handler;
    private String title;

    /**
     * These static accessors let the nested ProgressHandler read the private views through a
     * dialog reference.
     */
    public static ProgressBar getProgressBar(UploadDialog uploadDialog) {
        return uploadDialog.progressBar;
    }

    public static String getTitle(UploadDialog uploadDialog) {
        return uploadDialog.title;
    }

    public static TextView getPercentText(UploadDialog uploadDialog) {
        return uploadDialog.percentText;
    }

    public static TextView getBytesText(UploadDialog uploadDialog) {
        return uploadDialog.bytesText;
    }

    /**
     * Message.what codes for the two kinds of update that ProgressHandler accepts.
     */
    private static final int MSG_PERCENT = 0;
    private static final int MSG_BYTES = 1;

    public static UploadDialogBuilder createBuilder(Context context) {
        return new UploadDialogBuilder(context);
    }

    public static class UploadDialogBuilder extends CommonDialog.Builder {


        public UploadDialogBuilder(@NonNull Context context) {
            super(context);
        }

        @Override
        public UploadDialog build() {
            setCustomLayout(R.layout.dialog_uploading);
            // With setCancelable(false), back presses and outside taps do not close the dialog, so
            // the Cancel button is the built-in way out.
            setCancelable(false);
            UploadDialog dialog = new UploadDialog();
            dialog.setArguments(buildArguments());
            // The click listener captures the dialog built here, so pressing Cancel calls
            // cancelUpload on that same instance.
            setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog_1, int which) {
                    dialog.cancelUpload();
                }
            });
            return dialog;
        }
    }

    @Override
    public void bindParams(DialogParams params) {
        super.bindParams(params);
        // Handler() binds to the looper of the calling thread, so messages are handled on the
        // thread that ran bindParams. A new handler also starts with percent and lastBytes at
        // zero.
        handler = new ProgressHandler(this);
    }

    /**
     * Progress is reset before the cancelable is told, so if the dialog is reused it starts again
     * from an empty bar. Then the dialog closes; once closed (params cleared) nothing is told.
     */
    public void cancelUpload() {
        resetProgress();
        if (getParams() != null && getParams().cancelListener != null) {
            getParams().cancelListener.onCancel(getDialog());
        }
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    public void resetProgress() {
        // Returns early before bindParams has run, because percent and lastBytes live on the
        // handler.
        if (handler == null) {
            return;
        }

        // Zeroing these means the next byte update redraws once it reaches 1%, and shows the byte
        // text once it passes 100 KB.
        handler.percent = 0;
        handler.lastBytes = 0;

        if (progressBar != null) {
            progressBar.setProgress(0);
        }

        if (percentText != null) {
            percentText.setText("");
        }

        if (bytesText != null) {
            bytesText.setText("");
            bytesText.setVisibility(View.GONE);
        }
    }

    public void setTitle2(String title) {
        // Stored so that later progress messages put this title before the percent. It is shown at
        // once if the view already exists.
        this.title = title;
        if (percentText != null) {
            percentText.setText(title);
        }
    }

    public void updatePercent(int percent) {
        // Message.obtain takes a message from the shared pool. arg1 carries the percent unchanged.
        Message msg = Message.obtain();
        msg.arg1 = percent;
        msg.what = MSG_PERCENT;
        handler.sendMessage(msg);
    }

    public void updateBytes(long transferredBytes, long totalBytes) {
        Message msg = Message.obtain();
        // The byte counts are cast to int to fit arg1 and arg2, so values stay exact only up to
        // Integer.MAX_VALUE.
        msg.arg1 = (int) transferredBytes;
        msg.arg2 = (int) totalBytes;
        msg.what = MSG_BYTES;
        handler.sendMessage(msg);
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        View dialogLayout = getCustomView();
        progressBar = dialogLayout.findViewById(R.id.uploading_bar);
        percentText = dialogLayout.findViewById(R.id.tv_uploading_progress);
        // A max of 100 matches the percent values that both message kinds set.
        progressBar.setMax(100);
        percentText.setText("已上传0%");
        bytesText = dialogLayout.findViewById(R.id.tv_uploading_bytes);
        // The byte label stays hidden until the first byte update makes it visible.
        bytesText.setVisibility(View.GONE);
    }


    public static class ProgressHandler extends Handler {

        /**
         * The weak reference keeps queued messages from holding the dialog in memory.
         */
        public WeakReference<UploadDialog> dialogRef;

        /**
         * percent is the last percent drawn. lastBytes is the byte count last written to the byte
         * label.
         */
        public int percent = 0;
        public int lastBytes = 0;

        public ProgressHandler(UploadDialog dialog) {
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UploadDialog uploadDialog = dialogRef.get();
            switch (msg.what) {
                case MSG_PERCENT: {
                    int progress = msg.arg1;
                    getProgressBar(uploadDialog).setProgress(progress);
                    getPercentText(uploadDialog).setText(getTitle(uploadDialog) + " " + progress + " %");
                    break;
                }

                case MSG_BYTES: {
                    int transferredBytes = msg.arg1;
                    int totalBytes = msg.arg2;
                    // The float division avoids integer truncation. Example: 512000 of 2048000
                    // bytes gives 0.25 × 100 = 25.
                    int progress = (int) ((transferredBytes / (float) totalBytes) * 100);
                    // Redraws only when the whole-number percent changes, so many small byte
                    // updates cost one view update per percent.
                    if (this.percent != progress) {
                        this.percent = progress;
                        getProgressBar(uploadDialog).setProgress(progress);
                        getPercentText(uploadDialog).setText(getTitle(uploadDialog) + " " + progress + " %");
                    }
                    if (getBytesText(uploadDialog).getVisibility() == View.GONE) {
                        getBytesText(uploadDialog).setVisibility(View.VISIBLE);
                    }
                    // A count below the last one shown, as when a new transfer starts, restarts
                    // the threshold from zero so the label can update again.
                    if (transferredBytes < this.lastBytes) {
                        this.lastBytes = 0;
                    }
                    // The byte label changes only after more than 102400 bytes since the last
                    // shown value. Example: with lastBytes at 0, an update of 150000 is shown and
                    // becomes the new lastBytes.
                    if (transferredBytes - this.lastBytes > 1024 * 100) {//每100k 显示一次
                        this.lastBytes = transferredBytes;
                        getBytesText(uploadDialog).setText(StorageUtils.formatSize(transferredBytes) + "/" + StorageUtils.formatSize(totalBytes));
                    }

                    break;
                }
            }
        }
    }
}
