package com.callalin.platform.ui.web

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import android.widget.TextView
import com.callalin.core.requestpostman.constants.NXToyRequestTag
import com.callalin.platform.ui.base.NUIDialogBase
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.web.interfaces.NUIWebChromeClientContainerChecker
import com.callalin.platform.ui.web.interfaces.NUIWebViewListener
import com.callalin.platform.ui.web.jsinterface.NUIWebJavascriptInterface
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Returns the most recently added child; fails on an empty container or a non-NUIWebView child.
 */
val FrameLayout.child: NUIWebView get() = getChildAt(childCount - 1) as NUIWebView

/**
 * Base of the SDK's web dialogs. Subclasses lay out the dialog in [initContent], put
 * [currentWebView] in [webViewContainer] and hand over their buttons, then call super, which wires
 * the buttons and loads [webInfo]. Windows the page opens are stacked in the container; back closes
 * them after the page history.
 */
abstract class NUIWebDialogBase : NUIDialogBase(), NUIWebChromeClientContainerChecker {

    companion object {
        const val KEY_WEB_INFO = "web_info"
        private const val TOOLBAR_HIDE_DELAY_MS = 3000L
    }

    abstract val screenName: String

    lateinit var webInfo: NUIWebInfo

    val isWebInfoInitialized: Boolean
        get() = this::webInfo.isInitialized

    var webViewContainer: FrameLayout? = null

    private val webViews = mutableListOf<NUIWebView>()

    /** The top window; a root web view is made on first use. */
    val currentWebView: NUIWebView
        get() {
            if (webViews.isEmpty()) {
                setCurrentWebView(NUIWebView(activity))
            }
            return webViews.last()
        }

    private var backButton: View? = null
    private var closeButton: View? = null
    private var titleView: TextView? = null
    private var toolbar: View? = null
    private var schemeActions: MutableMap<String, NUISchemeAction> = mutableMapOf()
    private var closeListener: ((String, Int) -> Unit)? = null
    private val javascriptInterfaces = mutableListOf<NUIWebJavascriptInterface>()

    var lastScrollY = 0
    var job: Job? = null

    /** A touch on the page shows the toolbar; it hides again a while later unless at the top. */
    val touchListener = View.OnTouchListener { _, event ->
        if (event.action == MotionEvent.ACTION_DOWN) {
            toolbar?.visibility = View.VISIBLE
            job?.cancel()
            job = MainScope().launch {
                delay(TOOLBAR_HIDE_DELAY_MS)
                if (lastScrollY > 0) toolbar?.visibility = View.GONE
            }
        }
        false
    }

    /** Touches on the toolbar stay there and don't reach the page under it. */
    val toolbarTouchListener = View.OnTouchListener { _, _ -> true }

    private val webViewListener = object : NUIWebViewListener {
        override fun onStartedLoading(url: String?) {
            currentWebView.progressBar.visibility = View.VISIBLE
        }

        override fun onFinishedLoading(url: String?) {
            currentWebView.progressBar.visibility = View.GONE
            if (isWebInfoInitialized && webInfo.isBackButtonHidden) return
            backButton?.visibility = if (currentWebView.canGoBack() || webViews.size > 1) View.VISIBLE else View.INVISIBLE
        }

        override fun onReceivedError(url: String?, result: NUIError?) {
            currentWebView.progressBar.visibility = View.GONE
        }
    }

    /** Makes [webView] the root window, replacing any stacked ones. */
    fun setCurrentWebView(webView: NUIWebView) {
        webViews.clear()
        prepare(webView)
        webViews.add(webView)
    }

    @SuppressLint("JavascriptInterface")
    private fun prepare(webView: NUIWebView) {
        webView.chromeClient.delegate = this
        webView.webViewListener = webViewListener
        javascriptInterfaces.forEach { webView.getWebView().addJavascriptInterface(it, it.name) }
    }

    fun setBackButton(view: View) {
        backButton = view
    }

    fun setCloseButton(view: View) {
        closeButton = view
    }

    fun setTitleView(view: TextView) {
        titleView = view
    }

    fun setToolbar(view: View) {
        toolbar = view
    }

    fun setSchemeActions(actions: MutableMap<String, NUISchemeAction>) {
        schemeActions = actions
    }

    fun setCloseListener(listener: ((String, Int) -> Unit)?) {
        closeListener = listener
    }

    @SuppressLint("JavascriptInterface")
    fun addJavascriptInterface(javascriptInterface: NUIWebJavascriptInterface) {
        javascriptInterfaces.add(javascriptInterface)
        webViews.forEach { it.getWebView().addJavascriptInterface(javascriptInterface, javascriptInterface.name) }
    }

    fun evaluateJavascript(script: String) {
        currentWebView.getWebView().evaluateJavascript(script, null)
    }

    /** Shows the toolbar at the top of the page and while scrolling up; hides it scrolling down. */
    fun onToolbarVisibleChange(scrollY: Int) {
        toolbar?.visibility = if (scrollY == 0 || scrollY < lastScrollY) View.VISIBLE else View.GONE
        lastScrollY = scrollY
    }

    /** Loads [url] in the top window with the dialog's scheme actions and [webInfo]'s headers. */
    fun loadURL(url: String) {
        currentWebView.load(NUIWebURLRequest(url).apply {
            schemeActions = this@NUIWebDialogBase.schemeActions
            if (isWebInfoInitialized) requestHeader = webInfo.headers
        })
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View? {
        // initContent sets the dialog's content itself, so the fragment adds no view.
        initContent(dialog)
        return null
    }

    open fun initContent(dialog: Dialog) {
        backButton?.setOnClickListener { onBackPressed() }
        closeButton?.setOnClickListener { dismissAllowingStateLoss() }
        webInfo.title?.let { titleView?.text = it }
        if (webInfo.isBackButtonHidden) backButton?.visibility = View.GONE
        loadURL(webInfo.url)
    }

    override fun createWindow(): NUIWebView {
        val webView = NUIWebView(activity)
        prepare(webView)
        webViewContainer?.addView(webView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        webViews.add(webView)
        return webView
    }

    override fun closeWindow() {
        if (webViews.size > 1) {
            webViewContainer?.removeView(webViews.removeAt(webViews.size - 1))
        }
    }

    override fun didDismiss(): Boolean = didDismiss

    override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback?) {
        (dialog?.window?.decorView as? ViewGroup)?.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    override fun onHideCustomView(view: View, callback: WebChromeClient.CustomViewCallback?) {
        (dialog?.window?.decorView as? ViewGroup)?.removeView(view)
    }

    override fun onBackPressed() {
        when {
            currentWebView.canGoBack() -> currentWebView.goBack()
            webViews.size > 1 -> closeWindow()
            else -> super.onBackPressed()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        job?.cancel()
        val listener = closeListener
        closeListener = null
        listener?.invoke(screenName, NXToyRequestTag.CloseWeb.value)
    }
}
