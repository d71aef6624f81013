/*
 * Text-entry dialog built on the common dialog, using a custom layout with an edit text. The
 * builder stores the hint and input type in the arguments and wires OK and Cancel to confirmInput
 * and cancelInput on the dialog it has just created. bindParams reads those two values back after
 * the parent has bound the title and content. Only a non-blank, trimmed entry reaches
 * resultListener.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlenix.R;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Objects;

import app.device.KeyboardUtils;

public class InputDialog extends CommonDialog<String, InputDialog> {

  private TextInputEditText inputText;

  public static Builder newInputBuilder(Context context) {
    return new Builder(context);
  }

  @Override
  public void bindParams(DialogParams params) {
    super.bindParams(params);
    Bundle arguments = getArguments();
    if (arguments != null) {
      // These keys match the ones Builder.build() writes; if the builder never set inputType, it
      // reads as 0 and the layout's own input type is kept.
      String hint = arguments.getString("hint");
      inputText.setHint(hint);
      int inputType = arguments.getInt("inputType");
      if (inputType != 0) {
        inputText.setInputType(inputType);
      }
    }
  }

  /**
   * Hides the soft keyboard first and then dismisses; no result is delivered.
   */
  public void cancelInput() {
    KeyboardUtils.hideSoftInput(inputText);
    dismissDialog();
  }

  /**
   * Surrounding whitespace is trimmed, so "  " counts as empty: the dialog stays open and shows an
   * error on the field. A valid entry hides the keyboard and goes to resultListener. The dialog
   * does not dismiss itself here.
   */
  public void confirmInput() {
    final String text = Objects.requireNonNull(inputText.getText()).toString().trim();
    if (TextUtils.isEmpty(text)) {
      inputText.setError("数量不能为空");
      return;
    }
    KeyboardUtils.hideSoftInput(inputText);
    if (this.resultListener != null) {
      this.resultListener.onInput(text);
    }
  }

  @Override
  public void initViews(View rootView) {
    super.initViews(rootView);
    // bindParams depends on this lookup having run, since it sets the hint and input type on
    // inputText.
    inputText = getContentView().findViewById(R.id.et_dialog);
  }

  public static class Builder extends CommonDialog.Builder {

    private String hint;
    private int inputType;

    public Builder(@NonNull Context context) {
      super(context);
    }

    @Override
    public InputDialog build() {
      setCustomLayout(R.layout.baselib_layout_dialog_edittext);
      setCancelable(false);
      final InputDialog dialogFragment = new InputDialog();
      Bundle bundle = buildArguments();
      bundle.putString("hint", hint);
      bundle.putInt("inputType", inputType);
      dialogFragment.setArguments(bundle);
      // Both button listeners capture the fragment created above, so OK and Cancel act on this
      // exact dialog instance.
      setPositiveButton(R.string.baselib_ok, new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialogFragment.confirmInput();
        }
      });
      setNegativeButton(R.string.baselib_cancel, new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialogFragment.cancelInput();
        }
      });
      return dialogFragment;
    }

    public Builder setHint(String hint) {
      this.hint = hint;
      return this;
    }

    public Builder setInputType(int inputType) {
      this.inputType = inputType;
      return this;
    }

    /**
     * Overridden only to narrow the return type, so chained calls can still reach
     * InputDialog.Builder methods such as setHint.
     */
    @Override
    public Builder setTitle(@Nullable CharSequence title) {
      super.setTitle(title);
      return this;
    }
  }
}
