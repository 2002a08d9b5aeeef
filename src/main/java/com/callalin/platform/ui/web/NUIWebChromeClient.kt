/*
 * Connects a WebView's chrome events to a delegate and to the hosting activity. New and closed
 * windows go to the delegate, JavaScript alert and confirm calls become NUIAlertDialogs, and file
 * requests go to NUIFileChooser. Full-screen custom views are tracked in two fields shared by
 * onShowCustomView and onHideCustomView, so only one is shown until it is hidden. Each dialog or
 * chooser needs a live activity that is not finishing.
 */
package com.callalin.platform.ui.web

import android.app.Activity
import android.net.Uri
import android.os.Message
import android.view.View
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.common.NUIAlertDialog
import com.callalin.platform.ui.util.NUILocaleManager
import com.callalin.platform.ui.web.interfaces.NUIFileChooserListener
import com.callalin.platform.ui.web.interfaces.NUIWebChromeClientContainerChecker
import com.callalin.platform.ui.web.interfaces.NUIWebChromeClientDelegate
import java.lang.ref.WeakReference

open class NUIWebChromeClient(activity: Activity) : WebChromeClient() {
    /**
     * Held weakly, so this client does not keep the activity reachable; each callback checks it
     * again before using it.
     */
    private val weakActivity = WeakReference(activity)
    /**
     * Set by onShowCustomView and cleared by onHideCustomView; while non-null, further custom
     * views are refused.
     */
    private var customView: View? = null
    private var customViewCallback: CustomViewCallback? = null
    var delegate: NUIWebChromeClientDelegate? = null
    /**
     * Passed to NUIFileChooser.show unchanged; stays null unless a caller sets it.
     */
    var fileChooserPermissionTitle: String? = null

    private fun showFileChooser(activity: Activity, acceptType: String, listener: NUIFileChooserListener) {
        NUIFileChooser.show(
            activity,
            fileChooserPermissionTitle,
            acceptType,
            listener
        )
    }

    override fun onCloseWindow(window: WebView) {
        delegate?.closeWindow()
    }

    /**
     * A window opens only if the delegate returns a NUIWebView. Its inner WebView goes into the
     * transport carried by resultMsg, and sending the message binds the new window. Returning
     * false when there is no delegate or no view declines the request.
     */
    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
        (delegate?.createWindow())?.let {
            (resultMsg.obj as WebView.WebViewTransport).webView = it.getWebView()
            resultMsg.sendToTarget()
            return true
        }
        return false
    }

    override fun onHideCustomView() {
        ToyLog.dd("onHideCustomView")
        // WebView is told the view is hidden before the delegate removes it. Both fields are
        // cleared last so the next onShowCustomView is accepted.
        customViewCallback?.onCustomViewHidden()
        customView?.let {
            delegate?.onHideCustomView(it, customViewCallback)
        }
        customViewCallback = null
        customView = null
    }

    override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
        ToyLog.dd("jsAlert view:$view, url:$url, message:$message")
        weakActivity.get()?.takeIf { !it.isFinishing }?.let { activity ->
            if (delegate is NUIWebChromeClientContainerChecker && (delegate as NUIWebChromeClientContainerChecker).didDismiss()) {
                ToyLog.d("jsAlert popup ignored. url:$url, message:$message")
                return true
            }
            with(NUIAlertDialog(activity)) {
                setMessage(message)
                setPositiveButton(NUILocaleManager.localizedContext(activity.applicationContext).getString(R.string.confirm), object : NUIClickListener() {
                    override fun onSwallowClick(view: View) {
                        result.confirm()
                    }
                })
                // Cancelling the dialog confirms too, so the page's alert() returns whether the
                // button or back was used.
                setOnCancelListener { result.confirm() }
                create()
                show()
            }
        }
        return true
    }

    override fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult): Boolean {
        weakActivity.get()?.takeIf { !it.isFinishing }?.let { activity ->
            with(NUIAlertDialog(activity)) {
                setMessage(message)
                setPositiveButton(NUILocaleManager.localizedContext(activity.applicationContext).getString(R.string.yes), object : NUIClickListener() {
                    override fun onSwallowClick(view: View) {
                        result.confirm()
                    }
                })
                setNegativeButton(NUILocaleManager.localizedContext(activity.applicationContext).getString(R.string.no), object : NUIClickListener() {
                    override fun onSwallowClick(view: View) {
                        result.cancel()
                    }
                })
                // Cancelling counts as "no", so the page's confirm() returns false.
                setOnCancelListener { result.cancel() }
                create()
                show()
            }
        }
        return true
    }

    override fun onShowCustomView(view: View, callback: CustomViewCallback?) {
        ToyLog.dd("onShowCustomView: $view, $callback")

        // Only one custom view at a time; hide the newly requested one right away
        if (customView != null) {
            callback?.onCustomViewHidden()
            return
        }

        customView = view
        customViewCallback = callback
        delegate?.onShowCustomView(view, callback)
    }

    override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
        weakActivity.get()?.takeIf { !it.isFinishing }?.let { activity ->
            showFileChooser(activity, fileChooserParams.acceptTypes.joinToString(" "), object: NUIFileChooserListener {
                override fun onReceiveResult(result:String?) {
                    // At most one Uri is returned; a null or empty result sends null, which
                    // WebView treats as a cancelled chooser.
                    val uri = if (!result.isNullOrEmpty()) arrayOf(Uri.parse(result)) else null
                    filePathCallback.onReceiveValue(uri)
                }
            })
            return true
        }
        // No live activity means no chooser, and false tells WebView the request was not taken.
        return false
    }
}
