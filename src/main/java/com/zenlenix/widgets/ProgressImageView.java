/*
 * Image view whose only content is a spinning progress drawable, gray by default, that callers
 * start and show or stop and hide together. Every constructor installs the drawable, so the other
 * methods can rely on it being non-null.
 */
package com.zenlenix.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.annotation.Nullable;

import com.scwang.smart.drawable.ProgressDrawable;

public class ProgressImageView extends AppCompatImageView {

    private ProgressDrawable progressDrawable;

    public ProgressImageView(Context context) {
        super(context);
        initDrawable();
    }

    public ProgressImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initDrawable();
    }

    public ProgressImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawable();
    }

    private void initDrawable() {
        progressDrawable = new ProgressDrawable();
        progressDrawable.setColor(0xFF666666);//设置转圈的颜色
        this.setImageDrawable(progressDrawable);
    }

    /**
     * Starts the animation before making the view visible. hideProgress stops it and uses GONE, so
     * the view also gives up its layout space.
     */
    public void showProgress() {
        progressDrawable.start();
        this.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressDrawable.stop();
        this.setVisibility(View.GONE);
    }

    /**
     * Plain alias of showProgress, as stopProgress is of hideProgress.
     */
    public void startProgress() {
        showProgress();
    }

    public void stopProgress() {
        hideProgress();
    }

    public void setColor(int color) {
        progressDrawable.setColor(color);
    }
}
