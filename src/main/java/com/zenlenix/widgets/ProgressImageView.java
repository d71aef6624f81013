package com.zenlenix.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import c.b.i0;

import e.l.a.b.e.c_2;

/**
 * Every constructor runs initDrawable, so progressDrawable is never null once construction
 * returns.
 */
public class ProgressImageView extends AppCompatImageView {

    private c_2 progressDrawable;

    public ProgressImageView(Context context) {
        super(context);
        initDrawable();
    }

    public ProgressImageView(Context context, @i0 AttributeSet attrs) {
        super(context, attrs);
        initDrawable();
    }

    public ProgressImageView(Context context, @i0 AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawable();
    }

    private void initDrawable() {
        progressDrawable = new c_2();
        progressDrawable.a(0xFF666666);//设置转圈的颜色
        this.setImageDrawable(progressDrawable);
    }

    public void showProgress() {
        progressDrawable.start();
        this.setVisibility(View.VISIBLE);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden view also gives up its layout space.
     */
    public void hideProgress() {
        progressDrawable.stop();
        this.setVisibility(View.GONE);
    }

    public void setColor(int color) {
        progressDrawable.a(color);
    }
}
