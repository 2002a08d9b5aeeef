/*
 * Callbacks through which a chrome client hands window and full-screen requests to the screen that
 * hosts the web view. createWindow may return null when no new window can be given.
 */
package com.callalin.platform.ui.web.interfaces

import android.view.View
import android.webkit.WebChromeClient
import com.callalin.platform.ui.web.NUIWebView

/**
 * The container of a web view: it opens and closes the windows the page asks for and shows the
 * page's full-screen custom view.
 */
interface NUIWebChromeClientDelegate {
    fun createWindow(): NUIWebView?
    fun closeWindow()
    fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback?)
    fun onHideCustomView(view: View, callback: WebChromeClient.CustomViewCallback?)
}
