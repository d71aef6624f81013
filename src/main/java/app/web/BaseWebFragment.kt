/*
 * Hosts a WebView in a lazily loaded fragment and serves a fixed set of script and stylesheet
 * paths from copies in the app cache directory instead of the network. onCreateView inflates the
 * layout, then onViewCreated attaches the clients, runs the subclass hook and applies settings.
 * Subclasses call loadUrl, which resets the loaded state and either shows the empty view or starts
 * a load. When a page finishes, the client calls onPageLoaded and then reports success to
 * markDataLoaded unless an error arrived after that page started. Back presses walk the WebView
 * history first, and onDestroy tears the WebView down.
 */
package app.web

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.zenlenix.R
import com.melnora.app.utils.MimeTypeMapUtils
import app.log.Logger
import java.io.File
import java.io.FileInputStream
import java.net.HttpURLConnection
import ui.lazy.LazyLoadFragment

abstract class BaseWebFragment : LazyLoadFragment() {

    /**
     * Matched exactly against the request's path, so a query string does not prevent a match, but
     * the host does not matter.
     */
    private val scriptUrls = ArrayList<String>()
    /**
     * Attached to every response served from the cache; the wildcard origin lets pages from any
     * origin read these files through cross-origin requests.
     */
    private val responseHeaders = HashMap<String, String>()
    private var webView: WebView? = null
    private var emptyView: TextView? = null

    init {

        scriptUrls.add("/public/js/swiper/4.5.0/swiper.min.css")
        scriptUrls.add("/public/js/axios.min.js")
        scriptUrls.add("/public/js/swiper/4.5.0/swiper.min.js")
        scriptUrls.add("/public/js/aliyun-upload-sdk/aliyun-upload-sdk-1.5.0.min.js")
        scriptUrls.add("/public/js/aliyun-upload-sdk/aliyun-oss-sdk-5.3.1.min.js")
        scriptUrls.add("/public/js/vconsole.min.js")

        responseHeaders["Access-Control-Allow-Origin"] = "*"
        responseHeaders["Access-Control-Allow-Headers"] = "Content-Type"
    }

    private val chromeClient = TitleChromeClient()

    inner class PageWebViewClient(webView: WebView) : WebViewClient() {

        private var pageErrored: Boolean = false

        // A null from loadLocalResource falls back to the default handling, so the WebView fetches
        // the resource from the network as usual.
        override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {

            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val uri = Uri.parse(url)
                val contentStream = loadLocalResource(view, uri)
                if (contentStream == null) {
                    super.shouldInterceptRequest(view, url)
                } else {
                    contentStream
                }
            } else {
                super.shouldInterceptRequest(view, url)
            }
        }

        @RequiresApi(Build.VERSION_CODES.M)
        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            super.onReceivedError(view, request, error)
            Logger.error("error:" + error.description)
            // The flag is cleared when the next page starts, so an error only marks its own page.
            pageErrored = true
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            pageErrored = false
        }

        // The result always comes from the default implementation, so every URL, whatever its
        // scheme, gets the WebView's own handling.
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            val unknownWB = when {
                url!!.startsWith("http://") -> false
                url.startsWith("https://") -> false
                else -> true
            }
            return super.shouldOverrideUrlLoading(view, url)
        }


        // onPageFinished also fires for pages that failed, so the error flag decides what
        // markDataLoaded receives; onPageLoaded runs first either way.
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            Logger.flush()
            onPageLoaded()
            markDataLoaded(!pageErrored)
        }
    }

    class TitleChromeClient : WebChromeClient() {

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            Logger.info("title:" + title)
        }
    }

    /**
     * Called on every finished page, including pages that failed.
     */
    abstract fun onPageLoaded()

    /**
     * Runs before the settings below are applied, so any of those settings changed here are
     * overwritten afterwards.
     */
    open fun configureWebView(webView: WebView?) {}

    open fun showEmptyView() {}

    private fun createWebViewClient(webView: WebView): WebViewClient {
        return PageWebViewClient(webView)
    }


    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView(rootView: View) {
        emptyView = rootView.findViewById(R.id.empty_view)
        webView = rootView.findViewById(com.melnora.app.R.id.webView)

        webView!!.webViewClient = createWebViewClient(webView!!)
        webView!!.webChromeClient = chromeClient

        configureWebView(webView)

        val settings: WebSettings = webView!!.settings
        settings.javaScriptEnabled = true

        settings.useWideViewPort = true
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        settings.domStorageEnabled = true

        // Works with useWideViewPort and loadWithOverviewMode so that wide pages fit the screen
        // width.
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.loadWithOverviewMode = true

        settings.userAgentString = "QieClient"
        settings.mediaPlaybackRequiresUserGesture = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(com.melnora.app.R.layout.fragment_base_web, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initWebView(view)
    }

    // Serves known script and style files from the local cache copy when present
    private fun loadLocalResource(view: WebView?, uri: Uri): WebResourceResponse? {
        for (jsString in scriptUrls) {
            if (jsString != uri.path) continue

            // Only the .css entry lacks ".js", so it is the only one whose type comes from
            // MimeTypeMapUtils.
            val mimeType = if (uri.path!!.contains(".js")) {
                "text/javascript"
            } else {
                MimeTypeMapUtils.getMimeTypeFromUrl(uri.toString())
            }

            // If the fragment has no activity, the template yields a path starting with "null", no
            // file is found there, and the request goes to the network.
            val diskPath = "${activity?.cacheDir?.absolutePath}/qiejs${uri.path}"
            // if no cached file exists, let the WebView load it normally.
            if (!File(diskPath).exists()) return null

            // A missing MIME type also returns null, which hands the request back to the network.
            return if (!TextUtils.isEmpty(mimeType)) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                    TODO("VERSION.SDK_INT < LOLLIPOP")

                // The WebView reads the body from the opened stream and is given the shared
                // headers and a 200 status.
                WebResourceResponse(mimeType, "",
                    HttpURLConnection.HTTP_OK,
                    "OK",
                    responseHeaders,
                    FileInputStream(diskPath))
            } else {
                null
            }
        }
        // No listed path matched, so the default loading applies.
        return null
    }

    /**
     * Must be called after onViewCreated, because the WebView reference is dereferenced with !!.
     */
    fun loadUrl(url: String) {
        // Resetting first keeps the loaded state of an earlier page from carrying over into this
        // load or into the empty case.
        resetDataLoaded()
        if (TextUtils.isEmpty(url)) {
            showEmptyView()
            emptyView?.visibility = View.VISIBLE
        } else {
            emptyView?.visibility = View.GONE
            webView!!.loadUrl(url)
        }
    }

    /**
     * Left empty: this class starts no load of its own, and pages load only through loadUrl.
     */
    override fun onPrepared() {

    }

    /**
     * Returns true when it has navigated back, and false when there is no history, so the caller
     * can handle the press itself.
     */
    fun onBackPressed(): Boolean {
        if (webView?.canGoBack() == true) {
            webView?.goBack()
            return true
        }
        return false
    }

    /**
     * destroy comes last because the WebView must not be used after it; the earlier calls stop
     * activity while the view can still accept them.
     */
    override fun onDestroy() {
        super.onDestroy()
        webView?.stopLoading()
        val webSettings: WebSettings? = webView?.settings
        webSettings?.javaScriptEnabled = false
        webView?.clearHistory()
        webView?.removeAllViews()
        webView?.destroy()
    }
}
