/*
 * Shows the version update dialog, sized to the screen width minus side margins, filled with the
 * title and description of a VersionUpdate set beforehand. Pressing the download text closes the
 * dialog and returns that VersionUpdate through onResult. Tapping the shaded root closes it only
 * for a non-forced update. The builder sets it non-cancelable and fixes its width.
 */
package com.melnora.app.view;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlenix.db.VersionUpdate;
import com.zenlenix.dialog.BaseDialogFragment;
import com.zenlenix.dialog.DialogParams;
import app.device.DensityUtil;
import com.melnora.app.R;
import com.melnora.app.utils.CustomUtils;
import com.yuri.xlog.XLog;

/**
 * 软件版本更新弹窗，分为 1.强制更新,2.非强制更新两种
 */
public class VersionUpdateDialog extends BaseDialogFragment<VersionUpdate, VersionUpdateDialog> {

    /**
     * Must be set through setVersionInfo before setData runs, or the texts stay unset and the
     * shaded area never closes the dialog.
     */
    private VersionUpdate versionUpdate;

    private View closeView;
    private TextView titleView;
    private TextView textView;

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_dialog_version_update;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    @Override
    protected void bindViews(View rootView) {
        titleView = rootView.findViewById(R.id.tv_title);
        textView = rootView.findViewById(R.id.version_description);
        TextView download = rootView.findViewById(R.id.j_privacy_agreed);
        download.setOnClickListener(view -> {
            // A tap is dropped when isFastClick reports true, so repeated taps don't deliver
            // onResult twice.
            if (CustomUtils.INSTANCE.isFastClick()) return;
            dismiss();
            onResult(versionUpdate);
        });
        closeView = rootView.findViewById(com.image.select.R.id.rootView);//点击阴影区域关闭窗口
        // The id may be missing from this layout, hence the null check.
        if (closeView != null)
            closeView.setOnClickListener(view -> {
                if (CustomUtils.INSTANCE.isFastClick()) return;
                //强制更新 返回无效
                if (versionUpdate != null && !versionUpdate.forcedUpdate)
                    dismiss();
            });
    }


    /**
     * Returns this so it can be chained after build().
     */
    public VersionUpdateDialog setVersionInfo(VersionUpdate versionInfo) {
        XLog.d();
        versionUpdate = versionInfo;
        return this;
    }

    @Override
    protected void setData(DialogParams paramBuilder) {
        XLog.d();
        // Without version info the views keep their layout text; the calls below rely on bindViews
        // having set titleView and textView.
        if (versionUpdate == null) return;
        titleView.setText(versionUpdate.title);
        textView.setText(versionUpdate.description);
    }

    public static class Builder extends BaseDialogFragment.Builder<Builder, VersionUpdateDialog> {

        public Builder(@NonNull Context context) {
            super(context);
        }

        public VersionUpdateDialog build() {

            setCancelable(false);
            int wid = (int) DensityUtil.getWidthInPx(getContext());
            // Example: 1080 px wide at density 3 gives 32 dp = 96 px per side, so 1080 - 192 = 888
            // px.
            wid = wid - DensityUtil.dip2px(getContext(), 32f) * 2;
            setLayout(wid, ViewGroup.LayoutParams.WRAP_CONTENT);
            final VersionUpdateDialog versionUpdateDialog = new VersionUpdateDialog();
            versionUpdateDialog.setArguments(getBundle());
            return versionUpdateDialog;
        }
    }
}
