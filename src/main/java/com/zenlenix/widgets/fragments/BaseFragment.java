/*
 * Fragment base that routes the IMultiStatus calls to a Gloading holder wrapped around a content
 * view. It also shows progress and button dialogs. A subclass must call wrapView first; until then
 * every status method returns without effect. Progress and dialog calls go to the host when it is
 * a BaseTitleActivity. Otherwise progress uses a SimpleProgressDialog owned by this fragment and
 * dismissed in onDestroy, and the showDialog methods do nothing.
 */
package com.zenlenix.widgets.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.zenlenix.dialog.SimpleProgressDialog;
import com.zenlenix.gloading.Gloading;
import com.zenlenix.gloading.GloadingExtra;
import com.zenlenix.mvp.IBaseView;
import com.zenlenix.widgets.BaseTitleActivity;
import com.zenlenix.widgets.IMultiStatus;
import com.yuri.xlog.XLog;

public abstract class BaseFragment extends Fragment implements IBaseView, IMultiStatus {

    private Gloading.Holder mHolder;
    private SimpleProgressDialog mProgressDialog;
    /**
     * Set only while the fragment is attached to a BaseTitleActivity host, and cleared in
     * onDetach.
     */
    private BaseTitleActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseTitleActivity) {
            mActivity = (BaseTitleActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Must run before any show method has an effect. The retry action logs and then calls
     * onReload, which does nothing unless a subclass overrides it.
     */
    protected void wrapView(View view) {
        mHolder = Gloading.getDefault()
                .wrap(view)
                .withRetry(new Runnable() {
                    @Override
                    public void run() {
                        XLog.e("Gloading");
                        onReload();
                    }
                });
    }

    /**
     * Has effect only after wrapView. The extra carries the empty text to the holder.
     */
    protected void setEmptyText(String emptyText) {
        if (mHolder == null) {
            return;
        }
        GloadingExtra extra = new GloadingExtra();
        extra.emptyText = emptyText;
        mHolder.withData(extra);
    }

    protected void getData() {

    }

    protected int getContentResourceId() {
        return 0;
    }

    @Override
    public void showLoading() {
        if (mHolder == null) {
            return;
        }
        mHolder.showLoading();
    }

    @Override
    public void dismissLoading() {
        // Switches the holder to its success state, whatever state it showed before.
        showContent();
    }

    @Override
    public void showEmpty() {
        if (mHolder == null) {
            return;
        }
        mHolder.showEmpty();
    }

    @Override
    public void showEmpty(String emptyText) {
        if (mHolder == null) {
            return;
        }
        mHolder.showEmpty(emptyText);
    }

    @Override
    public void showEmpty(int layoutId, String msg) {
        if (mHolder == null) {
            return;
        }
        mHolder.showEmpty(layoutId, msg);
    }

    @Override
    public void showEmpty(int layoutId) {

    }

    @Override
    public void showContent() {
        if (mHolder == null) {
            return;
        }
        mHolder.showLoadSuccess();
    }

    @Override
    public void showLoadFail() {
        if (mHolder == null) {
            return;
        }
        mHolder.showLoadFailed();
    }

    public void showLoadFail(int layoutId, String msg) {
        if (mHolder == null) {
            return;
        }
        mHolder.showLoadFailed(layoutId, msg);
    }

    @Override
    public void showError(String errorInfo) {

    }

    @Override
    public void showFailure(String errInfo) {

    }

    /**
     * Retry hook called by the holder set up in wrapView.
     */
    @Override
    public void onReload() {

    }

    protected void showProgressDialog() {
        // Uses the default message, a cancelable dialog and no cancel listener.
        showProgressDialog("加载中...");
    }

    protected void showProgressDialog(String message) {
        showProgressDialog(message, true);
    }

    protected void showProgressDialog(String message, boolean cancelable) {
        showProgressDialog(message, cancelable, null);
    }

    protected void showProgressDialog(String message, DialogInterface.OnCancelListener listener) {
        showProgressDialog(message, true, listener);
    }

    private void showProgressDialog(String message, boolean cancelable, DialogInterface.OnCancelListener listener) {
        // When the host is a BaseTitleActivity, the host shows the dialog and the local one is
        // never created.
        if (mActivity != null) {
            mActivity.showProgressDialog(message, cancelable, listener);
            return;
        }
        // The dialog is built once. Later calls do not change its cancelable flag or listener.
        if (mProgressDialog == null) {
            mProgressDialog = SimpleProgressDialog.with(getContext())
                    .setMessage(message)
                    .setCancelable(cancelable)
                    .setOnCancelListener(listener)
                    .build();
        }
        // If the dialog is already added, only its text is replaced. Otherwise it is shown with
        // its current message, which is the message from when it was built.
        if (mProgressDialog.isAdded()) {
            mProgressDialog.setMessage(message);
        } else {
            mProgressDialog.show(this);
        }
    }

    protected void dismissProgressDialog() {
        // Follows the same routing as showProgressDialog, so it dismisses whichever dialog that
        // method used.
        if (mActivity != null) {
            mActivity.dismissProgressDialog();
            return;
        }
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    public void showDialog(String title, String cancel, View.OnClickListener cancelListener) {
        showDialog(title, cancel, cancelListener, null, null);
    }

    public void showDialog(String title, String cancel, View.OnClickListener cancelListener, String confirm, View.OnClickListener confirmListener) {
        // Without a BaseTitleActivity host, nothing is shown.
        if (mActivity != null) {
            mActivity.showDialogWithButtons(title, cancel, cancelListener, confirm, confirmListener);
        }
    }

    public void showDialog(String title, String cancel, View.OnClickListener cancelListener, String confirm, View.OnClickListener confirmListener, Boolean canClose) {
        if (mActivity != null) {
            mActivity.showDialogWithCancelFlag(title, cancel, cancelListener, confirm, confirmListener, canClose);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses and drops the dialog so it does not outlive the fragment.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Overridable hook that returns false by default.
     */
    public boolean onBackPressed() {
        return false;
    }
}
