package com.callalin.platform.ui.board

import android.app.Activity

import androidx.annotation.UiThread

import com.callalin.platform.ui.web.NUIInAppWebFragment
import com.callalin.platform.ui.web.NUIWebSettings
import com.callalin.platform.ui.web.NUIWebURLRequest
import com.callalin.platform.ui.web.interfaces.NUIWebViewListener

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class NUIInAppWeb {
    /**
     * StateFlow keeps only the latest action and skips one equal to the current value; the
     * fragment resets it to IDLE after each GO_BACK, so a later goBack is seen again.
     */
    internal val screenActionFlow = MutableStateFlow<NUIINAppWebScreenAction>(NUIINAppWebScreenAction.IDLE)

    var webSettings: NUIWebSettings = NUIWebSettings()
        set(value) {
            field = value
            screenActionFlow.value = NUIINAppWebScreenAction.SETTING(value)
        }

    var webViewListener: NUIWebViewListener? = null

    var closeListener: (() -> Unit)? = null

    var canGoBack: Boolean = false

    fun canGoBack(): Boolean = this.canGoBack

    var request: NUIWebURLRequest = NUIWebURLRequest("about:blank")
        set(urlRequest) {
            field = urlRequest
            screenActionFlow.value = NUIINAppWebScreenAction.LOAD(urlRequest)
        }

    @UiThread
    fun show(activity: Activity, url: String) {
        show(activity, NUIWebURLRequest(url))
    }

    @UiThread
    fun show(activity: Activity, request: NUIWebURLRequest) {
        // The main dispatcher posts this block, so the fragment is added after show returns.
        MainScope().launch {
            val handler = this@NUIInAppWeb
            val fragment = NUIInAppWebFragment.newInstance(handler)
            activity.fragmentManager.beginTransaction()
                .add(android.R.id.content, fragment, webSettings.tag)
                .commit()

            this@NUIInAppWeb.request = request
            screenActionFlow.value = NUIINAppWebScreenAction.LOAD(request)
        }
    }

    fun load(url: String) {
        // Copies the current request with the new URL, so its other fields carry over and a
        // distinct LOAD action is emitted.
        load(request.copy(url = url).also {
            it.requestHeader = request.requestHeader
            it.schemeActions = request.schemeActions
            it.webLinkURLs.addAll(request.webLinkURLs)
            it.inAppWebLinkURLs.addAll(request.inAppWebLinkURLs)
        })
    }

    fun load(request: NUIWebURLRequest) {
        this.request = request
    }

    fun goBack() {
        screenActionFlow.value = NUIINAppWebScreenAction.GO_BACK
    }

    fun close() {
        screenActionFlow.value = NUIINAppWebScreenAction.CLOSE
    }
}
