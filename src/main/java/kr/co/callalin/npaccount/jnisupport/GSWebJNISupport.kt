/*
 * Bridges native callers to GSInAppWeb. Each entry point takes a possibly null web instance and
 * does nothing when it is null, and settings and requests arrive as JSON strings decoded with
 * NXPJsonUtil. create builds the instance from settings JSON, and later calls attach listeners,
 * adjust margins, or load and show requests on that instance. loadRequest and showWithRequest
 * rewire each decoded scheme action to the caller's NXPWebSchemeActionListener. Decoding failures
 * are swallowed by runCatching, so bad input falls back to a default GSInAppWeb, "{}" output, or
 * an about:blank request.
 */
package kr.co.callalin.npaccount.jnisupport

import android.app.Activity
import com.callalin.core_ktx.core.extensions.orEmptyJsonString
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import kr.co.callalin.mdev.android.web.NXPWebSchemeActionListener
import kr.co.callalin.npaccount.listener.NPCloseListener
import kr.co.callalin.npaccount.web.GSInAppWeb
import kr.co.callalin.npaccount.web.GSInAppWebRequestInfo
import kr.co.callalin.npaccount.web.NXPWebSettings
import kr.co.callalin.npaccount.web.listener.GSWebListener

object GSWebJNISupport {

    fun canGoBack(web: GSInAppWeb?): Boolean {
        return web?.canGoBack() ?: false
    }

    fun close(web: GSInAppWeb?) {
        web?.close()
    }

    /**
     * An empty string skips parsing and gives the no-argument constructor, and parse exceptions
     * are caught, so malformed JSON also yields the default instance.
     */
    fun create(webSettingsStr: String): GSInAppWeb {
        val webSettings: NXPWebSettings? = runCatching {
            if (webSettingsStr.isNotEmpty()) {
                NXPJsonUtil.fromObject<NXPWebSettings>(webSettingsStr)
            } else null
        }.getOrNull()

        return if (webSettings != null) {
            GSInAppWeb(webSettings.margins, webSettings.tag)
        } else {
            GSInAppWeb()
        }
    }

    /**
     * Returns "{}" for a null web, for a null or empty serialization (via orEmptyJsonString), and
     * for any exception thrown while building or serializing.
     */
    fun getWebSettings(web: GSInAppWeb?): String {
        return runCatching {
            if (web != null) {
                NXPJsonUtil.toJsonString(
                    NXPWebSettings().apply {
                        margins = web.getMarginSetting()
                        tag = web.tag
                    }
                ).orEmptyJsonString()
            } else {
                "{}"
            }
        }.getOrDefault("{}")
    }

    fun goBack(web: GSInAppWeb?) {
        web?.goBack()
    }

    fun loadRequest(
        web: GSInAppWeb?,
        requestString: String? = "{}",
        listener: NXPWebSchemeActionListener? = null
    ) {
        val requestInfo: GSInAppWebRequestInfo? = runCatching {
            requestString?.run {
                NXPJsonUtil.fromObject<GSInAppWebRequestInfo>(this)?.apply {
                    // Each entry of the decoded schemeActions map gets its value replaced by a
                    // lambda that calls listener.actionPerformed. When listener is null, the map
                    // is left as decoded.
                    schemeActions?.takeIf { listener != null }?.entries?.forEach {
                        it.setValue { scheme, schemeData ->
                            listener?.actionPerformed(scheme, schemeData)
                        }
                    }
                }
            }
        }.getOrNull()

        // A null requestString, a parse failure or a null decode all end up loading about:blank.
        web?.loadWithRequest(requestInfo ?: GSInAppWebRequestInfo("about:blank"))
    }

    fun loadUrl(
        web: GSInAppWeb?,
        url: String? = ""
    ) {
        // A null url becomes an empty string here, whereas showWithUrl substitutes about:blank.
        web?.loadWithRequest(GSInAppWebRequestInfo(url ?: ""))
    }

    /**
     * 웹창 종료 콜백 리스너를 설정합니다.
     */
    fun setCloseListener(web: GSInAppWeb?, listener: NPCloseListener?) {
        web?.setOnCloseListener(listener)
    }

    /**
     * 페이지 로딩 완료 콜백 리스너를 설정합니다.
     */
    fun setOnFinishedLoadingListener(web: GSInAppWeb?, listener: GSWebListener?) {
        // The wrapper lambda is registered even when listener is null, in which case each result
        // is dropped.
        web?.setOnFinishedLoadingListener {
            listener?.onResult(it)
        }
    }

    /**
     * 페이지 로딩 에러 콜백 리스너를 설정합니다.
     */
    fun setOnReceivedErrorListener(web: GSInAppWeb?, listener: GSWebListener?) {
        web?.setOnReceivedErrorListener {
            listener?.onResult(it)
        }
    }

    /**
     * 페이지 로딩 시작 콜백 리스너를 설정합니다.
     */
    fun setOnStartedLoadingListener(web: GSInAppWeb?, listener: GSWebListener?) {
        web?.setOnStartedLoadingListener {
            listener?.onResult(it)
        }
    }

    fun setWebSettings(web: GSInAppWeb?, settingsStr: String?) {
        web?.apply {
            runCatching {
                // A null decode makes the !! throw, which runCatching catches, as it does parse
                // errors, so margins stay unchanged. Only margins are applied; tag from the JSON
                // is not used.
                val webSettings = NXPJsonUtil.fromObject<NXPWebSettings>(settingsStr.orEmptyJsonString())
                setMarginSetting(webSettings!!.margins)
            }
        }
    }

    fun showWithRequest(
        web: GSInAppWeb?,
        activity: Activity,
        requestString: String?,
        listener: NXPWebSchemeActionListener?
    ) {
        val requestInfo: GSInAppWebRequestInfo? = runCatching {
            // Unlike loadRequest, an empty string is also treated as absent here, so the parse is
            // skipped and about:blank is shown.
            requestString?.takeIf { it.isNotEmpty() }?.run {
                NXPJsonUtil.fromObject<GSInAppWebRequestInfo>(this)?.apply {
                    schemeActions?.takeIf { listener != null }?.entries?.forEach {
                        it.setValue { scheme, schemeData ->
                            listener?.actionPerformed(scheme, schemeData)
                        }
                    }
                }
            }
        }.getOrNull()

        web?.showWithRequest(activity, requestInfo ?: GSInAppWebRequestInfo("about:blank"))
    }

    fun showWithUrl(web: GSInAppWeb?, activity: Activity, url: String? = "about:blank") {
        web?.showWithRequest(activity, GSInAppWebRequestInfo(url ?: "about:blank"))
    }

    /**
     * Internal common functions
     * */
    private fun GSInAppWeb.loadWithRequest(requestInfo: GSInAppWebRequestInfo) {
        this.load(requestInfo)
    }

    private fun GSInAppWeb.showWithRequest(activity: Activity, requestInfo: GSInAppWebRequestInfo) {
        return this.show(activity, requestInfo)
    }
}
