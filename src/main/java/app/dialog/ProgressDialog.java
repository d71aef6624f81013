/*
 * Message-only dialog that extends BaseDialog directly, so it has none of the common dialog's
 * title, buttons or custom panel. initViews finds its single text view, and bindParams fills it
 * from params.message.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenlenix.R;

public class ProgressDialog extends BaseDialog<Void, ProgressDialog> {

  private TextView messageView;

  public static Builder newBuilder(Context context) {
    return new Builder(context);
  }

  @Override
  public int getLayoutId() {
    return R.layout.baselib_layout_dialog_progress;
  }

  @Override
  public void bindParams(DialogParams params) {
    messageView.setText(params.message);
  }

  public void setMessageRes(int stringRes) {
    setMessageText(getString(stringRes));
  }

  /**
   * Null-checked because messageView exists only after initViews; an earlier call does nothing,
   * and the text is not kept for later.
   */
  public void setMessageText(String text) {
    if (messageView != null) {
      messageView.setText(text);
    }
  }

  @Override
  public void initViews(View rootView) {
    messageView = rootView.findViewById(R.id.tv_pd_message);
  }

  public static class Builder extends BaseDialog.DialogBuilder<Builder, ProgressDialog> {

    public Builder(@NonNull Context context) {
      super(context);
    }

    @Override
    public ProgressDialog build() {
      final ProgressDialog dialog = new ProgressDialog();
      dialog.setArguments(buildArguments());
      return dialog;
    }
  }
}
