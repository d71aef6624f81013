/*
 * Shows a fixed progress layout with a single message line. Its text comes from the builder's
 * message in setData and can be replaced later through setMessage.
 */
package com.zenlenix.dialog;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.zenlenix.R;

public class SimpleProgressDialog extends BaseDialogFragment<Void, SimpleProgressDialog> {
    private TextView mMessageView;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.baselib_layout_dialog_progress;
    }

    @Override
    protected void bindViews(View rootView) {
        mMessageView = rootView.findViewById(R.id.tv_pd_message);
    }

    @Override
    protected void setData(DialogParams params) {
        // Relies on bindViews having assigned mMessageView before this runs.
        mMessageView.setText(params.message);
    }

    public void setMessage(String message) {
        // Before the views are bound, the new text is dropped rather than stored.
        if (mMessageView != null) {
            mMessageView.setText(message);
        }
    }

    public void setMessage(int textId) {
        // Resolves the string resource through the fragment, so it needs the fragment to be
        // attached.
        setMessage(getString(textId));
    }

    public static class Builder extends BaseDialogFragment.Builder<SimpleProgressDialog.Builder, SimpleProgressDialog> {
        public Builder(@NonNull Context context) {
            super(context);
        }

        @Override
        public SimpleProgressDialog build() {
            SimpleProgressDialog dialog = new SimpleProgressDialog();
            dialog.setArguments(getBundle());
            return dialog;
        }
    }
}
