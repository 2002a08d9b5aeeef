/*
 * Hosts a stack of full-size NUIWebView instances inside a transparent FrameLayout, configured by
 * the NUIInAppWeb passed to newInstance. onViewCreated loads the request into the first web view.
 * It then collects screenActionFlow on the main scope and turns each action into a close, back,
 * refresh, load or relayout. Pop-up windows from the chrome client are pushed as new web views on
 * top and popped on closeWindow, and the last web view child is the one acted on. Load events pass
 * through _webViewListener, which toggles progress, updates canGoBack and resets the flow to IDLE.
 */
package com.callalin.platform.ui.web

import android.app.Fragment
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import androidx.core.view.children
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Web
import com.callalin.platform.ui.board.NUIINAppWebScreenAction
import com.callalin.platform.ui.board.NUIInAppWeb
import com.callalin.platform.ui.common.NUIProgressBar
import com.callalin.platform.ui.interfaces.NUIProgressView
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.web.interfaces.NUIWebChromeClientContainerChecker
import com.callalin.platform.ui.web.interfaces.NUIWebViewListener
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class NUIInAppWebFragment : Fragment(), NUIProgressView<NUIProgressBar> {

    private val mainScope = MainScope()

    /**
     * Each callback returns early once the fragment is detached, so no progress or flow update
     * touches a removed fragment; nuiInAppWeb is lateinit, so every use is guarded by
     * isInitialized.
     */
    private val _webViewListener = object : NUIWebViewListener {

        override fun onFinishedLoading(url: String?) {
            if (!isAdded) return
            hideProgress()
            if (this@NUIInAppWebFragment::nuiInAppWeb.isInitialized) {
                // Recomputed after every finished load, so an open pop-up window counts as
                // back-able even when its page has no history.
                nuiInAppWeb.canGoBack = canGoBack()
                nuiInAppWeb.webViewListener?.onFinishedLoading(url)
                nuiInAppWeb.screenActionFlow.value = NUIINAppWebScreenAction.IDLE
            }
        }

        override fun onReceivedError(url: String?, result: NUIError?) {
            if (!isAdded) return
            hideProgress()
            if (this@NUIInAppWebFragment::nuiInAppWeb.isInitialized) {
                nuiInAppWeb.webViewListener?.onReceivedError(url, result)
            }
        }

        override fun onStartedLoading(url: String?) {
            if (!isAdded) return
            showProgress()
            if (this@NUIInAppWebFragment::nuiInAppWeb.isInitialized) {
                nuiInAppWeb.webViewListener?.onStartedLoading(url)
            }
        }
    }

    /**
     * A getter, so each read builds a fresh delegate; createWindow hands it to each child web view
     * so nested pop-ups can open further windows.
     */
    private val chromeClientDelegate: NUIWebChromeClientContainerChecker
        get() = object : NUIWebChromeClientContainerChecker {
            override fun createWindow(): NUIWebView {
                // The child gets the same listener, delegate and margins as the first web view.
                val webView = NUIWebView(activity)
                webView.webViewListener = _webViewListener
                webView.chromeClient.delegate = chromeClientDelegate
                if (this@NUIInAppWebFragment::nuiInAppWeb.isInitialized) {
                    setWebViewLayout(webView, nuiInAppWeb.webSettings)
                }
                // Added to the frame only while attached; otherwise the web view is still returned
                // but never shown or reachable through currentWebView.
                if (isAdded) {
                    view?.run {
                        this as FrameLayout
                        addView(webView)
                    }
                }
                return webView
            }

            // Dismissal is reported only when the fragment is neither attached nor visible.
            override fun didDismiss(): Boolean = !isAdded && !isVisible
            override fun closeWindow() {
                if (!isAdded) return
                view?.run {
                    this as FrameLayout
                    // Only true with more than one web view, so the base page is never removed by
                    // closeWindow.
                    if (containsWebViews(this)) {
                        removeLastWebView(this)
                    }
                }
            }

            override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback?) {
                // The custom view goes onto the window's root view at MATCH_PARENT, not into the
                // fragment's frame, while the top web view is hidden; onHideCustomView undoes both
                // steps.
                currentWebView.visibility = View.GONE
                this@NUIInAppWebFragment.view?.rootView.let { rootView ->
                    (rootView as? ViewGroup)?.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                }
            }

            override fun onHideCustomView(view: View, callback: WebChromeClient.CustomViewCallback?) {
                currentWebView.visibility = View.VISIBLE
                this@NUIInAppWebFragment.view?.rootView.let { rootView ->
                    (rootView as? ViewGroup)?.removeView(view)
                }
            }
        }

    // The most recently added web view sits on top of the others.
    private val currentWebView: NUIWebView
        get() = (view as ViewGroup).children.filterIsInstance<NUIWebView>().last()

    private fun containsWebViews(viewGroup: ViewGroup): Boolean {
        // Counts only NUIWebView children: the base page alone gives 1, which is not more than 1,
        // while base plus one pop-up gives 2, which is.
        return viewGroup.children.count { it is NUIWebView } > 1
    }

    private fun setWebViewLayout(webView: View, webSettings: NUIWebSettings) {
        webView.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        // The cast holds because the params were just created as FrameLayout.LayoutParams;
        // margins.left maps to marginStart and margins.right to marginEnd.
        webView.layoutParams.run {
            this as FrameLayout.LayoutParams
            marginStart = webSettings.margins.left
            marginEnd = webSettings.margins.right
            topMargin = webSettings.margins.top
            bottomMargin = webSettings.margins.bottom
            webView.layoutParams = this
        }
        // Relayout ends by returning the flow to IDLE, as the other handled actions do.
        if (this::nuiInAppWeb.isInitialized) {
            nuiInAppWeb.screenActionFlow.value = NUIINAppWebScreenAction.IDLE
        }
    }

    private fun setWebViewsLayout(view: ViewGroup, webSettings: NUIWebSettings) {
        view.children.filterIsInstance<NUIWebView>().forEach {
            setWebViewLayout(it, webSettings)
        }
    }

    private fun removeLastWebView(viewGroup: ViewGroup) {
        viewGroup.run {
            // Removes the topmost web view, so the one below becomes currentWebView again.
            removeView(children.filterIsInstance<NUIWebView>().last())
            if (this@NUIInAppWebFragment::nuiInAppWeb.isInitialized) {
                nuiInAppWeb.screenActionFlow.value = NUIINAppWebScreenAction.IDLE
            }
        }
    }

    override val progressView: NUIProgressBar
        get() = currentWebView.progressBar.apply {
            layoutParams = currentWebView.layoutParams as FrameLayout.LayoutParams
        }

    fun canGoBack(): Boolean {
        return view.run {
            this as FrameLayout
            // True when a pop-up is stacked or the top page has history.
            containsWebViews(this) || currentWebView.canGoBack()
        }
    }

    fun close() {
        // The fragment is removed first, and closeListener runs after the commit is queued.
        fragmentManager.beginTransaction().run {
            remove(this@NUIInAppWebFragment)
            commit()
        }
        if (this::nuiInAppWeb.isInitialized) {
            nuiInAppWeb.closeListener?.invoke()
        }
    }

    fun goBack() {
        currentWebView.goBack()
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Other methods cast view to FrameLayout, so the root must stay a FrameLayout.
        return FrameLayout(activity).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the screenActionFlow collection started in onViewCreated.
        mainScope.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If nuiInAppWeb was not set through newInstance, nothing is loaded and the frame stays
        // empty.
        if (!this::nuiInAppWeb.isInitialized) {
            ToyLog.d(
                Web.IN_APP_WEB_VIEW,
                "NUIInAppWeb should be initialized"
            )
            return
        }

        view as FrameLayout

        val webView = NUIWebView(activity).apply {
            webViewListener = _webViewListener
            load(nuiInAppWeb.request)
        }
        setWebViewLayout(webView, nuiInAppWeb.webSettings)
        // The delegate lets this page open child windows.
        webView.chromeClient.delegate = chromeClientDelegate

        view.addView(webView)

        // Runs on the main thread; each action is applied to whichever web view is on top when it
        // arrives.
        mainScope.launch {
            nuiInAppWeb.screenActionFlow.collect {
                when (it) {
                    NUIINAppWebScreenAction.CLOSE -> close()
                    NUIINAppWebScreenAction.GO_BACK -> {
                        goBack()
                        // Reset, so that a second goBack before the page finishes is a new value.
                        nuiInAppWeb.screenActionFlow.value = NUIINAppWebScreenAction.IDLE
                    }
                    NUIINAppWebScreenAction.IDLE -> {}
                    // REFRESH and LOAD affect only the topmost web view, while SETTING below
                    // relayouts every stacked one.
                    NUIINAppWebScreenAction.REFRESH -> currentWebView.refresh()
                    is NUIINAppWebScreenAction.LOAD -> {
                        currentWebView.load(it.request)
                    }

                    is NUIINAppWebScreenAction.SETTING -> {
                        setWebViewsLayout(view, it.settings)
                    }

                    else -> {}
                }
            }
        }
    }

    companion object {
        /**
         * Create a new instance of NUIInAppWebFragment with NUIInAppWeb
         */
        internal fun newInstance(nuiInAppWeb: NUIInAppWeb): NUIInAppWebFragment {
            val fragment = NUIInAppWebFragment()
            // Set before the fragment is attached, so onViewCreated finds it initialized.
            fragment.nuiInAppWeb = nuiInAppWeb
            return fragment
        }
    }

    /**
     * Must be assigned before onViewCreated runs; it is not stored in the fragment's arguments.
     */
    lateinit var nuiInAppWeb: NUIInAppWeb
}
