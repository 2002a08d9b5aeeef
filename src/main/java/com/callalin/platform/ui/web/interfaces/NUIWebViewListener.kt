/*
 * Listener that NUIWebView keeps on its current web view client and carries over when the client
 * is replaced.
 */
package com.callalin.platform.ui.web.interfaces

import com.callalin.platform.ui.model.NUIError

/**
 * Page loading events of a web view: start, finish and errors.
 */
interface NUIWebViewListener {
    fun onStartedLoading(url: String?)
    fun onFinishedLoading(url: String?)
    fun onReceivedError(url: String?, result: NUIError?)
}
