/*
 * Upload progress dialog with a bar, a percent line and a byte counter inside the common dialog,
 * plus a single Cancel button. Progress updates are posted as messages to a ProgressHandler
 * created in bindParams. The handler applies them on the thread whose Looper was current when it
 * was created, so a background upload can call the update methods. cancelUpload clears both the
 * views and the handler's remembered values before cancelling.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenlenix.R;

import java.lang.ref.WeakReference;

import app.device.StorageUtils;

public class UploadDialog extends CommonDialog<Void, UploadDialog> {

  private static final int MSG_PERCENT = 0;
  private static final int MSG_BYTES = 1;
  private ProgressBar progressBar;
  private TextView progressText;
  private TextView bytesText;

  private ProgressHandler handler;
  /**
   * Prefix for the percent text, set through setProgressMessage.
   */
  private String message;

  public static Builder newUploadBuilder(Context context) {
    return new Builder(context);
  }

  @Override
  public void bindParams(DialogParams params) {
    super.bindParams(params);
    handler = new ProgressHandler(this);
  }

  public void cancelUpload() {
    resetProgress();
    if (getDialogInstance() != null) {
      getDialogInstance().cancel();
    }
  }

  /**
   * Does nothing before bindParams. Otherwise it zeroes lastPercent and lastBytes so the next
   * upload redraws from scratch, and hides the byte counter again.
   */
  public void resetProgress() {
    if (handler == null) {
      return;
    }
    handler.lastPercent = 0;
    handler.lastBytes = 0;
    if (progressBar != null) {
      progressBar.setProgress(0);
    }
    if (progressText != null) {
      progressText.setText("");
    }
    if (bytesText != null) {
      bytesText.setText("");
      bytesText.setVisibility(View.GONE);
    }
  }

  public void setProgressMessage(String message) {
    this.message = message;
    if (progressText != null) {
      progressText.setText(message);
    }
  }

  /**
   * Requires the handler that bindParams creates. arg1 carries the percent, which the bar's max of
   * 100 expects to lie between 0 and 100.
   */
  public void updatePercent(int percent) {
    Message msg = Message.obtain();
    msg.arg1 = percent;
    msg.what = MSG_PERCENT;
    handler.sendMessage(msg);
  }

  /**
   * Message has only two int argument fields, so both counts are cast to int before posting.
   */
  public void updateBytes(long bytes, long totalBytes) {
    Message msg = Message.obtain();
    msg.arg1 = (int) bytes;
    msg.arg2 = (int) totalBytes;
    msg.what = MSG_BYTES;
    handler.sendMessage(msg);
  }

  @Override
  public void initViews(View rootView) {
    super.initViews(rootView);
    View dialogView = getContentView();
    progressBar = dialogView.findViewById(R.id.uploading_bar);
    progressText = dialogView.findViewById(R.id.tv_uploading_progress);
    // A max of 100 lets a percent value go to setProgress unchanged.
    progressBar.setMax(100);
    progressText.setText("等待任务开始...");
    bytesText = dialogView.findViewById(R.id.tv_uploading_bytes);
    bytesText.setVisibility(View.GONE);
  }

  public static class ProgressHandler extends Handler {

    public int lastPercent = 0;
    public int lastBytes = 0;
    /**
     * Held weakly so that a pending message does not keep a dismissed dialog reachable.
     */
    public WeakReference<UploadDialog> activityRef;

    public ProgressHandler(UploadDialog dialog) {
      activityRef = new WeakReference<>(dialog);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      UploadDialog dialog = activityRef.get();
      switch (msg.what) {
        case MSG_PERCENT:
          int percent = msg.arg1;
          dialog.progressBar.setProgress(percent);
          dialog.progressText.setText(dialog.message + " " + percent + " %");
          break;
        case MSG_BYTES:
          final int bytes = msg.arg1;
          final int totalBytes = msg.arg2;
          // Example: 512000 of 2048000 bytes gives 0.25 * 100 = 25. The bar and text are redrawn
          // only when this truncated percent differs from the last one; lastPercent starts at 0,
          // so an update at 0% redraws nothing.
          int intPercent = (int) (((float) bytes / totalBytes) * 100);
          if (lastPercent != intPercent) {
            lastPercent = intPercent;
            dialog.progressBar.setProgress(lastPercent);
            dialog.progressText.setText(dialog.message + " " + intPercent + " %");
          }
          if (dialog.bytesText.getVisibility() == View.GONE) {
            dialog.bytesText.setVisibility(View.VISIBLE);
          }
          // A count below the last shown value means a new upload has begun, so the throttle
          // restarts from 0.
          if (bytes < lastBytes) {
            lastBytes = 0;
          }
          // refresh the byte counter only after more than 100 KB of progress
          if ((bytes - lastBytes) > (1024 * 100)) {
            // Example: after a display at 0 bytes, 102400 is not enough because it is equal, not
            // greater. 102401 refreshes the text and becomes the new baseline.
            lastBytes = bytes;
            dialog.bytesText.setText(
                StorageUtils.formatSize(bytes) + "/" + StorageUtils.formatSize(totalBytes));
          }
          break;
        default:
          break;
      }
    }
  }

  public static class Builder extends CommonDialog.Builder {

    public Builder(@NonNull Context context) {
      super(context);
    }

    @Override
    public UploadDialog build() {
      setCustomLayout(R.layout.baselib_dialog_uploading);
      setCancelable(false);
      final UploadDialog dialog = new UploadDialog();
      dialog.setArguments(buildArguments());
      // Cancel goes through cancelUpload, so the progress state is reset before the dialog closes.
      setNegativeButton(R.string.baselib_cancel, (dialog1, which) -> dialog.cancelUpload());
      return dialog;
    }
  }
}
