/*
 * Hosts a JS-bridge web view inside a lazily loaded fragment: it inflates the layout, configures
 * the view's settings, and then either loads a URL or shows an empty view. The inner client checks
 * every request against a fixed list of script and style paths. For each match it serves a file
 * cached under the activity's cache directory, or lets the network handle it when that file is
 * absent. When a page finishes, the client reports whether any error was recorded during that
 * load. Back presses walk the page history, and destruction tears the view down. loadUrl needs
 * initView to have run first, because it dereferences the web view with !!.
 */
package com.melnora.app.view

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zenlenix.widgets.fragments.LazyLoadFragment
import com.gzsll.jsbridge.WVJBWebView
import com.gzsll.jsbridge.WVJBWebViewClient
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.melnora.app.R
import com.melnora.app.utils.MimeTypeMapUtils
import com.yuri.xlog.XLog
import java.io.File
import java.io.FileInputStream

abstract class BaseWebFragment : LazyLoadFragment() {

    private inner class MyWebClient(webView: WVJBWebView) : WVJBWebViewClient(webView) {

        /**
         * Set by onReceivedError, then read and cleared in onPageFinished, so an error only marks
         * the load that is finishing.
         */
        private var hasError = false

        override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
            // Below Lollipop every request goes to the default handling. Above it, a null result
            // from interceptRequest also falls back to the network.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return super.shouldInterceptRequest(view, url)
            }
            val uri = Uri.parse(url)
            val response = interceptRequest(view, uri)
            return response ?: super.shouldInterceptRequest(view, url)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (url!!.startsWith("http://") || url.startsWith("https://")) {
            }
            return super.shouldOverrideUrlLoading(view, url)
        }

        /**
         * This request-based overload is only delivered on API 23+, so older devices never set
         * hasError.
         */
        @RequiresApi(23)
        override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
        ) {
            super.onReceivedError(view, request, error)
            XLog.e("error:" + error.description)
            hasError = true
        }

        /**
         * Reports the result and then resets the flag. For example, a failed load reports
         * initLoadDataOver(false), and a clean reload afterwards reports true.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            XLog.d()
            showContent()
            initLoadDataOver(!hasError)
            //加载错误
            if (hasError) {

            }
            hasError = false
        }
    }

    private val interceptKeyList = java.util.ArrayList<String>()

    /**
     * Attached to every locally served response so that pages from another origin may use the
     * cached files.
     */
    private val header: MutableMap<String?, String?> = HashMap<String?, String?>()


    /**
     * Runs at construction, before any request can reach interceptRequest.
     */
    init {
        interceptKeyList.add("/public/js/swiper/4.5.0/swiper.min.css")
        interceptKeyList.add("/public/js/axios.min.js")
        interceptKeyList.add("/public/js/swiper/4.5.0/swiper.min.js")
        interceptKeyList.add("/public/js/aliyun-upload-sdk/aliyun-upload-sdk-1.5.0.min.js")
        interceptKeyList.add("/public/js/aliyun-upload-sdk/aliyun-oss-sdk-5.3.1.min.js")
        interceptKeyList.add("/public/js/vconsole.min.js")

        header["Access-Control-Allow-Origin"] = "*"
        header["Access-Control-Allow-Headers"] = "Content-Type"
    }

    private var mEmptyView: TextView? = null

    private var mWebView: WVJBWebView? = null

    private var mImageCallback: WVJBWebView.WVJBResponseCallback? = null

    /**
     * The layout must contain empty_view and webView, because initView looks up both ids.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_base_web, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initView(view: View) {
        mEmptyView = view.findViewById(R.id.empty_view)

        mWebView = view.findViewById(R.id.webView)
        mWebView!!.webViewClient = getWebViewClient(mWebView!!)
        mWebView!!.webChromeClient = mWebChromeClient
        // Both clients are attached before wrapView receives the view.
        wrapView(mWebView)

        // JavaScript and DOM storage serve bridge pages. Wide viewport together with overview mode
        // fits the page width. The user agent string is replaced entirely rather than extended.
        mWebView!!.settings.apply {
            javaScriptEnabled = true    //设置支持JavaScript脚本
            //支持zoom  使网页自适应手机屏幕
            useWideViewPort = true
            setSupportZoom(true)
            builtInZoomControls = true
            domStorageEnabled = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            loadWithOverviewMode = true
            userAgentString = "QieClient"
            mediaPlaybackRequiresUserGesture = false
        }
    }


    /**
     * Property initializers run during construction, well before onViewCreated calls initView, so
     * this client already exists when it is attached.
     */
    private val mWebChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            XLog.d("title:" + title)
        }

    }

    /**
     * For an empty URL, the loading indicator is dismissed at once. Otherwise it stays until
     * onPageFinished calls showContent.
     */
    protected fun loadUrl(url: String) {
        showLoading()
        if (TextUtils.isEmpty(url)) {
            dismissLoading()
            mEmptyView?.visibility = View.VISIBLE
        } else {
            mEmptyView?.visibility = View.GONE
            //链接地址
            mWebView!!.loadUrl(url)
        }
    }

    private fun getWebViewClient(webView: WVJBWebView): WebViewClient {
        return MyWebClient(webView)
    }

    /**
     * 拦截请求
     */
    private fun interceptRequest(webView: WebView?, uri: Uri): WebResourceResponse? {
        interceptKeyList.forEach {
            if (it == uri.path) {
                var mimeType: String? = ""
                if (uri.path!!.contains(".js")) {
                    mimeType = "text/javascript"
                } else {
                    mimeType = MimeTypeMapUtils.getMimeTypeFromUrl(uri.toString())
                }
                val localPath = activity?.cacheDir?.absolutePath + "/qiejs" + uri.path

                if (!File(localPath).exists()) {
                    return null
                }
                if (!TextUtils.isEmpty(mimeType)) {
                    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        TODO("VERSION.SDK_INT < LOLLIPOP")
                    } else {
                        // The stream opened on the cached file becomes the response body with
                        // status 200.
                        WebResourceResponse(mimeType, "", 200, "OK", header, FileInputStream(localPath))
                    }
                }
            }
        }
        return null
    }


    override fun onBackPressed(): Boolean {
        // Returns true to consume the back press only when the web view has history to go back to.
        if (mWebView?.canGoBack() == true) {
            mWebView?.goBack()
            return true
        }
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Loading is stopped and JavaScript disabled before destroy, so no further page or bridge
        // activity runs on the released view.
        mWebView?.apply {
            stopLoading()
            settings?.javaScriptEnabled = false
            clearHistory()
            removeAllViews()
            destroy()
        }
    }

}
