// Stand-in for the WebViewJavascriptBridge WebView (com.gzsll.jsbridge, not served): a plain Tencent X5 WebView
// (the one caller pairs it with com.tencent.smtt.sdk clients); no JavaScript bridge is installed.
package com.gzsll.jsbridge;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

public class WVJBWebView extends WebView {

    /** Reply channel of a bridge call; nothing calls it here since no bridge messages arrive. */
    public interface WVJBResponseCallback {
        void callback(Object data);
    }

    public WVJBWebView(Context context) {
        super(context);
    }

    public WVJBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WVJBWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
