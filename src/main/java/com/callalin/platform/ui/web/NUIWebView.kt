/*
 * A FrameLayout that holds a WebView, set up for JavaScript pages, with a progress bar centred
 * over it. It owns a replaceable NUIWebViewClient, and the current request and load listener live
 * on that client. Loads first store the request on the client and then call WebView.loadUrl, so
 * the client can apply the request while the page loads. The chrome client is built with the
 * Activity found by unwrapping the constructor's context.
 */
package com.callalin.platform.ui.web

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.Gravity
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import com.callalin.platform.ui.common.NUIProgressBar
import com.callalin.platform.ui.web.interfaces.NUIWebViewListener

/**
 * A WebView with its clients and a progress bar over it. Loads go through a [NUIWebURLRequest],
 * whose scheme actions and link lists the client applies.
 */
@SuppressLint("SetJavaScriptEnabled")
open class NUIWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val webView = WebView(context)
    /**
     * This is a var so that setWebViewClient can swap it. The listener property reads and writes
     * whichever client is current.
     */
    private var webViewClient = NUIWebViewClient(context)

    /**
     * If no Activity is found by unwrapping ContextWrappers, the direct cast throws
     * ClassCastException, so this view must be built from an Activity-based context.
     */
    val chromeClient = NUIWebChromeClient(findActivity(context) ?: context as Activity)

    val progressBar = NUIProgressBar(context)

    var webViewListener: NUIWebViewListener?
        get() = webViewClient.webViewListener
        set(value) {
            webViewClient.webViewListener = value
        }

    init {
        webView.settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            setSupportMultipleWindows(true)
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            // LOAD_NO_CACHE makes every load go to the network instead of using the HTTP cache.
            cacheMode = WebSettings.LOAD_NO_CACHE
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        webView.webViewClient = webViewClient
        webView.webChromeClient = chromeClient
        addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        progressBar.visibility = GONE
        // The bar is added after the WebView, so FrameLayout draws it on top. It starts hidden.
        addView(progressBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun getWebView(): WebView = webView

    /**
     * Replaces the client; the listener and the current request carry over to the new one.
     */
    fun setWebViewClient(client: NUIWebViewClient) {
        client.webViewListener = webViewClient.webViewListener
        client.urlRequest = webViewClient.urlRequest
        webViewClient = client
        // The new client is given its state before it is attached to the WebView, so its first
        // callbacks already see the listener and the request.
        webView.webViewClient = client
    }

    fun load(request: NUIWebURLRequest) {
        // The request is stored before loading starts, so the client's callbacks for this load see
        // it and not the previous one.
        webViewClient.urlRequest = request
        val headers = request.requestHeader
        // A null or empty header map uses the loadUrl overload without headers.
        if (headers.isNullOrEmpty()) {
            webView.loadUrl(request.url)
        } else {
            webView.loadUrl(request.url, headers)
        }
    }

    fun load(url: String) {
        load(NUIWebURLRequest(url))
    }

    fun refresh() {
        webView.reload()
    }

    fun canGoBack(): Boolean = webView.canGoBack()

    fun goBack() {
        webView.goBack()
    }
}

/**
 * Follows baseContext through wrapper layers until it reaches an Activity. A context that is
 * neither an Activity nor a wrapper gives null.
 */
private tailrec fun findActivity(context: Context): Activity? = when (context) {
    is Activity -> context
    is ContextWrapper -> findActivity(context.baseContext)
    else -> null
}
