package com.zenlenix.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.textfield.TextInputEditText;
import android.text.TextUtils;
import android.view.View;

import com.zenlenix.R;
import com.zenlenix.utils.IMEUtil;

import java.util.Objects;

/**
 * Single-line input dialog; the trimmed text is delivered as the String result.
 */
public class SimpleEditDialog extends DLMDialog<String, SimpleEditDialog> {
    private TextInputEditText mInputEditText;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);
        View customView = getCustomView();
        mInputEditText = customView.findViewById(R.id.et_dialog);
    }

    public void onConfirm() {
        // Trimmed, so whitespace-only input counts as empty; on empty the field shows an error and
        // the dialog stays open.
        String text = Objects.requireNonNull(mInputEditText.getText()).toString().trim();
        if (TextUtils.isEmpty(text)) {
            mInputEditText.setError("数量不能为空");
        } else {
            IMEUtil.hideSoftKeyboard(mInputEditText);
            // The result goes only to a set listener, and the dialog is not dismissed here.
            if (mResultListener != null) {
                mResultListener.onResult(text);
            }
        }
    }

    public void cancel() {
        // Keyboard is hidden before dismissing so it does not stay up over the screen below.
        IMEUtil.hideSoftKeyboard(mInputEditText);
        dismiss();
    }

    @Override
    protected void setData(DialogParams params) {
        super.setData(params);
        // hint and inputType come from the arguments that Builder.build wrote.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String hint = bundle.getString("hint");
            mInputEditText.setHint(hint);
            // 0 when setInputType was never called on the builder; the layout's type is kept then.
            int inputType = bundle.getInt("inputType");
            if (inputType != 0) {
                mInputEditText.setInputType(inputType);
            }
        }
    }

    public static class Builder extends DLMDialog.Builder {
        private String hint;
        private int inputType;

        public Builder(@NonNull Context context) {
            super(context);
        }

        @Override
        public Builder setTitle(@Nullable CharSequence title) {
            super.setTitle(title);
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setInputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        @Override
        public SimpleEditDialog build() {
            setCustomView(R.layout.baselib_layout_dialog_edittext);
            setCancelable(false);
            SimpleEditDialog editDialog = new SimpleEditDialog();
            Bundle bundle = getBundle();
            // Added to the builder bundle before setArguments so setData can read them back.
            bundle.putString("hint", hint);
            bundle.putInt("inputType", inputType);
            editDialog.setArguments(bundle);
            setPositiveButton(R.string.baselib_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirm goes through onConfirm, which validates instead of closing.
                    editDialog.onConfirm();
                }
            });

            setNegativeButton(com.zenlenix.R.string.baselib_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    editDialog.cancel();
                }
            });
            return editDialog;
        }
    }
}
