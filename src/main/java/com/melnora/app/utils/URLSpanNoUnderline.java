/*
 * A link span that shows without an underline and in a fixed colour, and that sends clicks to a
 * listener instead of URLSpan's default action.
 */
package com.melnora.app.utils;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

/**
 * 去除超链接的下划线
 */
public class URLSpanNoUnderline extends URLSpan {

    private String url;
    private OnLinkClickListener mListener;

    public URLSpanNoUnderline(String url, OnLinkClickListener mListener) {
        super(url);
        this.url = url;
        this.mListener = mListener;
    }

    @Override
    public void onClick(View widget) {
        // With a null listener, clicking the link does nothing.
        if (mListener != null) {
            mListener.onLinkClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super runs first because it applies the default link colour and underline, which the
        // next two lines then override.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(Color.parseColor("#419DF3"));    // 设置字体颜色
    }

    public interface OnLinkClickListener {
        /**
         * 点击事件回调方法
         *
         * @param widget 被点击的视图
         */
        void onLinkClick(View widget);
    }

}
