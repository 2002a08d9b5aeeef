package com.callalin.platform.ui.web

import android.content.Context
import android.content.Intent
import android.content.Intent.ACTION_VIEW
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.util.NXToastUtil
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Web
import com.callalin.platform.ui.R
import com.callalin.platform.ui.common.NUIAlertDialog
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.util.NUILocaleManager
import com.callalin.platform.ui.web.interfaces.NUIWebViewListener
import java.net.URISyntaxException
import java.net.URLDecoder
import java.util.Locale

/**
 * Routes WebView navigation to registered scheme actions, external apps or the browser, and turns
 * load errors into a toast or dialog plus a listener callback. Starting activities outside an
 * Activity context needs FLAG_ACTIVITY_NEW_TASK, which every branch sets.
 */
open class NUIWebViewClient(internal val context: Context) : WebViewClient() {

    /**
     * Callback that handleUrl invokes when a URL should leave the WebView.
     * shouldOverrideUrlLoadingImpl builds one that captures the URL being routed, so openBrowser
     * takes no argument.
     */
    interface BrowserAction {
        fun openBrowser()
    }

    /**
     * Receives start, finish and error events; while it is null those events are only logged.
     */
    open var webViewListener: NUIWebViewListener? = null
    /**
     * Keyed by URL prefix and matched case-insensitively in handleURLScheme. That method also
     * merges urlRequest's scheme actions into this same map, so they stay registered after the
     * first navigation.
     */
    open var schemeActions: MutableMap<String, NUISchemeAction> = mutableMapOf()
    /**
     * Supplies the web-link and in-app web-link prefix lists and extra scheme actions. When it is
     * null, only schemeActions and the toy scheme can claim a URL before the http check.
     */
    open var urlRequest: NUIWebURLRequest? = null

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        ToyLog.dd("onPageStarted: $url\ntitle:${view.title}")
        webViewListener?.onStartedLoading(url)
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        ToyLog.dd("onPageFinished(). url : $url\ntitle:${view.title}\nprogress: ${view.progress}")
        webViewListener?.onFinishedLoading(url)
    }

    @Deprecated("Deprecated in Java")
    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        // Delegates to the private mapper with the raw WebViewClient ERROR_* code, description and
        // failing URL.
        onReceivedError(errorCode, description, failingUrl)
    }

    /**
     * Only logs the page URL and status code, so HTTP status errors such as 404 show no UI and
     * never reach webViewListener.
     */
    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        ToyLog.d(Web.WEB_VIEW, "onReceivedHttpError(${view?.url} , ${errorResponse?.statusCode})")
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        // Returning false lets the WebView load the page itself, and a missing request is treated
        // that way.
        if (request == null) return false
        val requestUrl = request.url.toString()
        return shouldOverrideUrlLoadingImpl(view, requestUrl)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // The older string-based overload goes through the same implementation, so both entry
        // points route URLs alike.
        return shouldOverrideUrlLoadingImpl(view, url)
    }

    /**
     * The returned Boolean is the override decision: true means this client handled the URL and
     * the WebView loads nothing, while false lets the WebView navigate. Null or empty URLs always
     * load normally.
     */
    open fun shouldOverrideUrlLoadingImpl(view: WebView?, requestUrl: String?): Boolean {
        if (requestUrl.isNullOrEmpty()) return false
        return handleUrl(requestUrl, object : BrowserAction {
            override fun openBrowser() {
                // perform open link action
                if (requestUrl.startsWith("intent://")) {
                    try {
                        val intent = Intent.parseUri(requestUrl, Intent.URI_INTENT_SCHEME)
                        if (intent != null) {
                            // Adding CATEGORY_BROWSABLE and clearing component and selector makes
                            // resolution go through intent filters that accept browsable links,
                            // not through an explicit target named in the URI.
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            intent.component = null
                            intent.selector = null
                            val packageManager = context.packageManager
                            val info = packageManager.resolveActivity(
                                intent,
                                PackageManager.MATCH_DEFAULT_ONLY
                            )
                            // Three fallbacks, in order: launch the resolved app, else open
                            // browser_fallback_url from the URI, else open the store page for the
                            // intent's package.
                            if (info != null) {
                                intent.flags = FLAG_ACTIVITY_NEW_TASK
                                context.startActivity(intent)
                            } else if (intent.hasExtra("browser_fallback_url")) {
                                val fallbackUrl = intent.getStringExtra("browser_fallback_url")
                                context.startActivity(
                                    Intent(
                                        ACTION_VIEW,
                                        Uri.parse(fallbackUrl)
                                    ).addFlags(FLAG_ACTIVITY_NEW_TASK)
                                )
                            } else {
                                // With no package in the URI nothing opens, yet handleUrl still
                                // reports the URL as handled.
                                val packageName = intent.getPackage() ?: return
                                val marketIntent = Intent(
                                    ACTION_VIEW,
                                    Uri.parse("market://details?id=" + packageName)
                                )
                                marketIntent.flags = FLAG_ACTIVITY_SINGLE_TOP or FLAG_ACTIVITY_NEW_TASK
                                context.startActivity(marketIntent)
                            }
                        }
                    } catch (e: URISyntaxException) {
                        ToyLog.e(Web.WEB_VIEW, "parseUri exception:" + e.message)
                    } catch (e: java.lang.Exception) {
                        ToyLog.e(Web.WEB_VIEW, "startActivity exception:" + e.message)
                    }
                } else {
                    try {
                        // Any non-intent URL is handed to whichever app handles ACTION_VIEW for
                        // it. Examples are tel: links or an http link rejected by the in-app
                        // whitelist.
                        val intent =
                            Intent(ACTION_VIEW, Uri.parse(requestUrl)).apply {
                                flags =
                                    FLAG_ACTIVITY_CLEAR_TOP or FLAG_ACTIVITY_SINGLE_TOP or FLAG_ACTIVITY_NEW_TASK
                            }
                        context.startActivity(intent)
                    } catch (e: java.lang.Exception) {
                        ToyLog.e(Web.WEB_VIEW, "Exception occurred while openBrowser :" + e)
                    }
                }
            }
        })
    }

    /**
     * Maps a WebViewClient ERROR_* code to a platform error type and alert text, shows the alert
     * to the user, then passes the built NUIError to webViewListener.
     */
    private fun onReceivedError(code: Int, description: String?, failingUrl: String?) {
        ToyLog.d(
            Web.WEB_VIEW,
            "onReceivedError. errorCode $code description $description url $failingUrl"
        )
        val appContext = context.applicationContext

        // Kept apart from the alert so the raw code and description reach the listener even when
        // the alert is localized or fixed text.
        val errorMessage = "Error Code : $code, $description"

        val errorType: Int
        val errorAlert: String
        when (code) {
            // Both codes take their alert from getWebViewClientErrorText, which returns the
            // localized network-check string for them.
            ERROR_CONNECT, ERROR_UNKNOWN -> {
                errorType = NXToyErrorCode.INVALID_NETWORK.code
                errorAlert = getWebViewClientErrorText(appContext, code)
            }

            ERROR_HOST_LOOKUP -> {
                // Example: a description containing net::ERR_INTERNET_DISCONNECTED gives
                // NETWORK_UNAVAILABLE, while a DNS failure without that text gives
                // INVALID_NETWORK. Either way the same network-check string is shown.
                errorType = if (description != null && description.contains("ERR_INTERNET_DISCONNECTED"))
                    NXToyErrorCode.NETWORK_UNAVAILABLE.code
                else
                    NXToyErrorCode.INVALID_NETWORK.code
                errorAlert = NUILocaleManager.getString(appContext, R.string.npres_check_network)
            }

            ERROR_PROXY_AUTHENTICATION -> {
                errorType = NXToyErrorCode.WEBVIEW_FAILED_PROXY_AUTHENTICATION.code
                // The alerts from here down are fixed English strings and are not localized.
                errorAlert = "User authentication failed on proxy"
            }

            ERROR_UNSUPPORTED_AUTH_SCHEME -> {
                errorType = NXToyErrorCode.WEBVIEW_UNSUPPORTED_AUTH_SCHEME.code
                errorAlert = "Unsupported authentication scheme (not basic or digest)"
            }

            ERROR_AUTHENTICATION -> {
                errorType = NXToyErrorCode.WEBVIEW_FAILED_AUTHENTICATION.code
                errorAlert = "User authentication failed on server"
            }

            ERROR_UNSAFE_RESOURCE -> {
                errorType = NXToyErrorCode.WEBVIEW_UNSAFE_RESOURCE.code
                errorAlert = "Resource load was cancelled by Safe Browsing"
            }

            ERROR_BAD_URL -> {
                errorType = NXToyErrorCode.WEBVIEW_BAD_URL.code
                errorAlert = "Malformed URL"
            }

            ERROR_UNSUPPORTED_SCHEME -> {
                errorType = NXToyErrorCode.WEBVIEW_UNSUPPORTED_SCHEME.code
                errorAlert = "Unsupported URI scheme"
            }

            ERROR_REDIRECT_LOOP -> {
                errorType = NXToyErrorCode.WEBVIEW_REDIRECT_LOOP.code
                errorAlert = "Too many redirects"
            }

            ERROR_TIMEOUT -> {
                errorType = NXToyErrorCode.NETWORK_TIMEOUT.code
                errorAlert = "Connection timed out"
            }

            ERROR_FILE -> {
                errorType = NXToyErrorCode.WEBVIEW_FILE_ERROR.code
                errorAlert = "Generic file error"
            }

            ERROR_FILE_NOT_FOUND -> {
                errorType = NXToyErrorCode.WEBVIEW_FILE_NOT_FOUND.code
                errorAlert = "File not found"
            }

            ERROR_IO -> {
                errorType = NXToyErrorCode.WEBVIEW_IO_ERROR.code
                errorAlert = "Failed to read or write to the server"
            }

            ERROR_FAILED_SSL_HANDSHAKE -> {
                errorType = NXToyErrorCode.WEBVIEW_FAILED_SSL_HANDSHAKE.code
                errorAlert = "Failed to perform SSL handshake"
            }

            ERROR_TOO_MANY_REQUESTS -> {
                errorType = NXToyErrorCode.WEBVIEW_TOO_MANY_REQUESTS.code
                errorAlert = "Too many requests during this load"
            }

            else -> {
                // Any code not listed above falls here, and its alert is replaced by WebView's
                // description further down.
                errorType = NXToyErrorCode.WEBVIEW_UNKNOWN_ERROR.code
                errorAlert = "Unknown Error"
            }
        }

        val error =
            NUIError(errorType, errorAlert, errorMessage, Throwable(failingUrl))
        // Network-type errors get a short toast on the application context and nothing modal. All
        // other errors go to a dialog built on the client's own context.
        when (error.code) {
            NXToyErrorCode.INVALID_NETWORK.code,
            NXToyErrorCode.NETWORK_UNAVAILABLE.code,
            NXToyErrorCode.NETWORK_TIMEOUT.code,
            -> {
                if (errorAlert.isNotBlank()) {
                    NXToastUtil.show(appContext, errorAlert, Toast.LENGTH_SHORT)
                }
            }

            else -> {
                // Unknown errors show WebView's own description, because their alert is only
                // "Unknown Error". Other errors show the NUIError's message, and a null or blank
                // message suppresses the dialog.
                val message = if (error.code == NXToyErrorCode.WEBVIEW_UNKNOWN_ERROR.code)
                    description
                else
                    error.message
                if (!message.isNullOrBlank()) {
                    NUIAlertDialog(context).apply {
                        setMessage(message)
                        setPositiveButton(
                            NUILocaleManager.getString(appContext, R.string.confirm),
                            null
                        )
                        show()
                    }
                }
            }
        }
        // Runs after the toast or dialog step for every error code, whether or not anything was
        // shown.
        webViewListener?.onReceivedError(failingUrl, error)
    }

    /**
     * Returns the localized network-check text for connect, host-lookup and unknown errors, and an
     * empty string for every other code.
     */
    private fun getWebViewClientErrorText(context: Context, errorCode: Int): String {
        return when (errorCode) {
            ERROR_CONNECT,
            ERROR_HOST_LOOKUP,
            ERROR_UNKNOWN,
            ->
                NUILocaleManager.localizedContext(context).getString(R.string.npres_check_network)
            else -> ""
        }
    }

    /**
     * The order of checks matters. Scheme actions and the toy command come first; if an in-app
     * whitelist exists, its decision is final and handleWebLink is skipped; otherwise external web
     * links are tried, then http and https pages load in place, and everything else goes to
     * action.openBrowser.
     */
    open fun handleUrl(url: String, action: BrowserAction): Boolean {
        if (url.isBlank()) {
            return false
        }
        // Covers about:blank and anything that starts with it, such as about:blank#top; these load
        // in the WebView.
        if (url.startsWith("about:blank")) {
            return false
        }
        if (handleURLScheme(url)) return true
        if (handleToyScheme(url)) return true
        val inAppWebLinkUrlStrings = urlRequest?.inAppWebLinkURLs
        if (!inAppWebLinkUrlStrings.isNullOrEmpty()) {
            return handleInAppWebLink(url, action)
        }
        if (handleWebLink(url)) return true
        if (url.startsWith("http")) return false

        action.openBrowser()
        return true
    }

    private fun handleURLScheme(url: String): Boolean {
        val schemes = schemeActions
        // schemes is the same map object as schemeActions, so urlRequest's entries are written
        // into the field itself and replace entries with the same key on every call.
        urlRequest?.schemeActions?.let { schemes.putAll(it) }
        if (schemes.isEmpty()) {
            return false
        }
        val lowerCasedUrl = url.lowercase(Locale.getDefault())
        for (scheme in schemes.keys) {
            if (!lowerCasedUrl.startsWith(scheme.lowercase(Locale.getDefault()))) {
                continue
            }
            val schemeAction = schemes[scheme] ?: continue
            val action = schemeAction.schemeActionListener
            val schemeData = url.split("?")
            val data = if (schemeData.size >= 2) schemeData[1] else ""
            ToyLog.d(Web.WEB_VIEW, "Call scheme : $scheme / data : $data / action : $action")
            action.actionPerformed(scheme, data)
            return true
        }
        return false
    }

    /**
     * toy://webview/openurl? 로 시작하는 URL 이면 url 파라미터의 주소를 외부에서 연다.
     */
    private fun handleToyScheme(url: String): Boolean {
        val lowerCasedUrl = url.lowercase(Locale.getDefault())

        return if (lowerCasedUrl.startsWith("toy://webview/openurl?")) {
            handleToyOpenUrlScheme(url)
            true
        } else {
            false
        }
    }

    /**
     * url 파라미터를 디코딩하여 ACTION_VIEW 인텐트로 연다.
     */
    private fun handleToyOpenUrlScheme(currentUrl: String) {
        val decodedUrl = try {
            val queryUrl = Uri.parse(currentUrl).getQueryParameter("url")
            if (queryUrl.isNullOrBlank()) {
                return
            }
            URLDecoder.decode(queryUrl, "UTF-8")
        } catch (e: Exception) {
            // An IllegalArgumentException from a malformed escape, or any other parse error, is
            // printed and the navigation is dropped.
            e.printStackTrace()
            return
        }
        try {
            Intent(Intent.ACTION_VIEW, Uri.parse(decodedUrl))
                .apply {
                    flags =
                        (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                }.let { intent ->
                    context.startActivity(intent)
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 웹 링크를 이용하여 외부 애플리케이션을 열기 위한 처리.
     * URL 이 webLinkURLs 중 하나로 시작하면 ACTION_VIEW 인텐트로 연다.
     */
    private fun handleWebLink(url: String): Boolean {
        val webLinkURLStrings = urlRequest?.webLinkURLs

        // Only consulted when no in-app whitelist is set, because handleUrl returns before
        // reaching here otherwise.
        if (!webLinkURLStrings.isNullOrEmpty()) {
            val lowerCasedUrl = url.lowercase(Locale.getDefault())
            for (webLink in webLinkURLStrings) {
                if (lowerCasedUrl.startsWith(webLink.lowercase(Locale.getDefault()))) {
                    try {
                        Intent(ACTION_VIEW, Uri.parse(url))
                            .apply {
                                // CLEAR_TOP
                                flags =
                                    (FLAG_ACTIVITY_CLEAR_TOP or FLAG_ACTIVITY_SINGLE_TOP or FLAG_ACTIVITY_NEW_TASK)
                            }.let { intent ->
                                context.startActivity(intent)
                            }
                    } catch (e: Exception) {
                        ToyLog.d(Web.WEB_VIEW, "Exception occurred while startActivity :$e")
                        e.printStackTrace()
                    }
                    // Reports the link handled even if startActivity threw, so a matched link is
                    // never loaded in the WebView.
                    return true
                }
            }
        }

        return false
    }

    /**
     * 인앱 웹을 사용하기 위한 처리.
     * inAppWebLinkURLStrings 에 있는 URL 에 해당하지 않으면 기기 기본 브라우저로 연다.
     */
    private fun handleInAppWebLink(url: String, action: BrowserAction): Boolean {
        val inAppWebLinkURLStrings = urlRequest?.inAppWebLinkURLs
        val lowerCaseUrl = url.lowercase(Locale.getDefault())
        // Whitelisted prefixes return false, so the WebView loads them. Every other URL, http or
        // not, leaves the app through openBrowser and returns true.
        var allowedToLoadPage = false

        if (!inAppWebLinkURLStrings.isNullOrEmpty()) {
            for (inAppWebLink in inAppWebLinkURLStrings) {
                if (lowerCaseUrl.startsWith(inAppWebLink.lowercase(Locale.getDefault()))) {
                    // 페이지 로딩 진행한다.
                    allowedToLoadPage = true
                    break
                }
            }
        }

        if (!allowedToLoadPage) {
            action.openBrowser()
            return true
        }

        return false
    }
}
