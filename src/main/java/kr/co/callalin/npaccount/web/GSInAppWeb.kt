/*
 * Wraps an NUIInAppWeb, building its web settings from the margins and tag and installing one view
 * listener at construction. That listener turns start, finish and error events into
 * NXPToyWebResult objects tagged with the in-app web request tag. It hands them to callbacks held
 * in fields, so callbacks set or replaced later still take effect. Requests described by
 * GSInAppWebRequestInfo are converted into NUIWebURLRequest objects before load or show. Margin
 * changes replace the whole settings object while keeping the same tag.
 */
package kr.co.callalin.npaccount.web

import android.app.Activity
import android.graphics.Rect
import com.callalin.core.requestpostman.constants.NXToyRequestTag
import com.callalin.platform.ui.board.NUIInAppWeb
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.web.NUIWebSettings
import com.callalin.platform.ui.web.NUIWebURLRequest
import com.callalin.platform.ui.web.interfaces.NUIWebSchemeActionListener
import com.callalin.platform.ui.web.interfaces.NUIWebViewListener
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult
import kr.co.callalin.npaccount.listener.NPCloseListener
import kr.co.callalin.npaccount.web.result.NXPToyWebResult

/**
 * The tag is reused for every settings object and as the screen name in close results; margins
 * default to zero on every side.
 */
class GSInAppWeb @JvmOverloads constructor(
  marginSetting: Rect = Rect(0, 0, 0, 0),
  val tag: String = "DefaultWeb"
) {

  private val nuiInAppWeb = NUIInAppWeb()

  /**
   * A null callback means the matching event is dropped without building a result.
   */
  private var startedLoadingListener: ((NXPToyWebResult) -> Unit)? = null
  private var finishedLoadingListener: ((NXPToyWebResult) -> Unit)? = null
  private var receivedErrorListener: ((NXPToyWebResult) -> Unit)? = null

  init {
    nuiInAppWeb.webSettings = NUIWebSettings(marginSetting, tag)
    setWebListener(nuiInAppWeb)
  }

  private fun setWebListener(inappWeb: NUIInAppWeb) {
    inappWeb.webViewListener = object : NUIWebViewListener {
      override fun onStartedLoading(url: String?) {
        if (startedLoadingListener != null) {
          val result = NXPToyWebResult()
          result.result.url = url
          result.requestTag = NXToyRequestTag.InAppWebView.value
          startedLoadingListener?.invoke(result)
        }
      }

      override fun onFinishedLoading(url: String?) {
        if (finishedLoadingListener != null) {
          val result = NXPToyWebResult()
          result.result.url = url
          result.requestTag = NXToyRequestTag.InAppWebView.value
          finishedLoadingListener?.invoke(result)
        }
      }

      override fun onReceivedError(url: String?, result: NUIError?) {
        if (receivedErrorListener != null) {
          // Here result still means the NUIError parameter, since the new local shadows it only
          // afterwards; a null error gives code 0 with an empty message and detail.
          val result = NXPToyWebResult(result?.code ?: 0, result?.message ?: "",
            result?.detail ?: "", NXToyRequestTag.InAppWebView.value)
          result.result.url = url
          receivedErrorListener?.invoke(result)
        }
      }
    }
  }

  /**
   * Each scheme action becomes a listener adapter registered under its map key; the header map is
   * passed through as is, even when null.
   */
  private fun toNuiWebUrlRequest(request: GSInAppWebRequestInfo): NUIWebURLRequest {
    val nuiRequest = NUIWebURLRequest(request.url)
    nuiRequest.requestHeader = request.requestHeader
    for (actionElement in request.schemeActions) {
      nuiRequest.putSchemeAction(actionElement.key, object : NUIWebSchemeActionListener {
        override fun actionPerformed(scheme: String, schemeData: String) {
          actionElement.value(scheme, schemeData)
        }
      })
    }
    for (url in request.webLinkURLs) {
      nuiRequest.addWebLinkURL(url)
    }
    for (url in request.inAppWebLinkURLs) {
      nuiRequest.addInAppWebLinkURL(url)
    }
    return nuiRequest
  }

  fun canGoBack() : Boolean {
    return nuiInAppWeb.canGoBack()
  }

  fun close() {
    nuiInAppWeb.close()
  }

  fun getMarginSetting(): Rect {
    return nuiInAppWeb.webSettings.margins
  }

  fun goBack() {
    nuiInAppWeb.goBack()
  }

  fun load(url: String) {
    // Goes through the request conversion with empty header, action and link collections, unlike
    // show with a plain URL, which hands the string straight to the platform.
    load(GSInAppWebRequestInfo(url))
  }

  fun setMarginSetting(newSetting: Rect) {
    nuiInAppWeb.webSettings = NUIWebSettings(newSetting, tag)
  }

  fun setOnCloseListener(listener: NPCloseListener?) {
    // The listener is captured now; passing null installs a closure that does nothing rather than
    // clearing the platform listener.
    nuiInAppWeb.closeListener = {
      if (listener != null) {
        val result = NXToyCloseResult()
        result.screenName = tag
        result.requestTag = NXToyRequestTag.InAppWebView.value
        listener.onClose(result)
      }
    }
  }

  fun setOnFinishedLoadingListener(listener: ((NXPToyWebResult) -> Unit)?) {
    finishedLoadingListener = listener
  }

  fun setOnReceivedErrorListener(listener: ((NXPToyWebResult) -> Unit)?) {
    receivedErrorListener = listener
  }

  fun setOnStartedLoadingListener(listener: ((NXPToyWebResult) -> Unit)?) {
    startedLoadingListener = listener
  }

  fun show(activity: Activity, url: String) {
    nuiInAppWeb.show(activity, url)
  }

  fun load(request: GSInAppWebRequestInfo) {
    nuiInAppWeb.load(toNuiWebUrlRequest(request))
  }

  fun show(activity: Activity, request: GSInAppWebRequestInfo) {
    nuiInAppWeb.show(activity, toNuiWebUrlRequest(request))
  }
}
