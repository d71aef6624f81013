/*
 * Acts as a share-result listener that shows a progress dialog while the user is sent to the
 * target app, then replaces it with a toast on success, failure or cancel. onStart picks a
 * platform-specific message and keeps the shown dialog in a field. Each end callback calls
 * dismissDialog, which nulls the field so a repeated dismissal does nothing. The context and
 * fragment manager come from either a Fragment or an AppCompatActivity at construction.
 */
package com.zenlenix.social;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AppCompatActivity;

import com.zenlenix.dialog.SimpleProgressDialog;
import app.device.ToastUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yuri.xlog.XLog;

public class ShareSimpleListener implements UMShareListener {
    private Context mContext;
    private FragmentManager mFragmentManager;
    private SimpleProgressDialog mProgressDialog = null;

    public ShareSimpleListener(Fragment fragment) {
        // Both values are read once here, so the fragment should already be attached when the
        // listener is created.
        mContext = fragment.getContext();
        mFragmentManager = fragment.getFragmentManager();
    }

    public ShareSimpleListener(AppCompatActivity activity) {
        mContext = activity;
        mFragmentManager = activity.getSupportFragmentManager();
    }

    @Override
    public void onStart(SHARE_MEDIA shareMedia) {
        // Platforms not listed below keep this empty message, but the dialog is still shown.
        String message = "";
        XLog.d("shareMedia:" + shareMedia);
        switch (shareMedia) {
            case QQ:
            case QZONE:
                message = "正在跳转到QQ...";
                break;
            case WEIXIN:
            case WEIXIN_CIRCLE:
                message = "正在跳转到微信...";
                break;
            case SINA:
                message = "正在跳转到微博...";
                break;
            default:
                break;
        }
        // The dialog is kept so that whichever end callback arrives can close it.
        mProgressDialog = SimpleProgressDialog.with(mContext).setMessage(message).build().show(mFragmentManager);
    }

    @Override
    public void onResult(SHARE_MEDIA shareMedia) {
        XLog.d("shareMedia:" + shareMedia);
        ToastUtil.showToast("分享成功");
        dismissDialog();
    }

    @Override
    public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
        XLog.e("shareMedia:" + shareMedia);
        ToastUtil.showToast("分享失败");
        throwable.printStackTrace();
        dismissDialog();
    }

    @Override
    public void onCancel(SHARE_MEDIA shareMedia) {
        ToastUtil.showToast("分享取消");
        XLog.d("shareMedia:" + shareMedia);
        dismissDialog();
    }

    public void dismissDialog() {
        if (mProgressDialog != null) {
            // The state-tolerant dismissal is used because these callbacks may arrive while the
            // host is still returning from the other app.
            mProgressDialog.dismissAllowingStateLoss();
            mProgressDialog = null;
        }
    }

    /**
     * This uses a plain dismiss, and it clears mContext only when a dialog was still being
     * tracked.
     */
    public void release() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
            mContext = null;
        }
    }
}
