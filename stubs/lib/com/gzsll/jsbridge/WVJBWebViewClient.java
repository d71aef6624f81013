// Stand-in for the WebViewJavascriptBridge client (com.gzsll.jsbridge, not served): a plain Tencent X5
// WebViewClient bound to its WVJBWebView; every callback keeps the default behaviour.
package com.gzsll.jsbridge;

import com.tencent.smtt.sdk.WebViewClient;

public class WVJBWebViewClient extends WebViewClient {
    private final WVJBWebView webView;

    public WVJBWebViewClient(WVJBWebView webView) {
        this.webView = webView;
    }
}
