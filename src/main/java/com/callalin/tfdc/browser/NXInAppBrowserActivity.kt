/*
 * Shows one web page inside the app. newIntent packs the link and title as extras. onCreate sets
 * the title and loads the link into a WebView that fills the screen. A certificate error cancels
 * the load and shows a dialog.
 */
package com.callalin.tfdc.browser

import android.content.Context
import android.content.Intent
import android.net.http.SslError
import android.os.Bundle
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import app.util.DialogClickListener
import com.callalin.tfdc.R
import com.callalin.tfdc.dialog.TCAlertDialog
import com.callalin.tfdc.ui.base.DialogDismissListener

/**
 * 앱 안에서 웹 페이지를 보여주는 화면입니다. The page is the intent's link, the title its title.
 */
class NXInAppBrowserActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_LINK = "link"
        private const val EXTRA_TITLE = "title"

        /**
         * The link and title go under the keys onCreate reads. A null title leaves the screen
         * title null.
         */
        @JvmStatic
        fun newIntent(context: Context, link: String, title: String?): Intent =
            Intent(context, NXInAppBrowserActivity::class.java)
                .putExtra(EXTRA_LINK, link)
                .putExtra(EXTRA_TITLE, title)

        /**
         * Lets other code close a given browser screen through a static call.
         */
        @JvmStatic
        fun closeBrowser(activity: NXInAppBrowserActivity) {
            activity.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(EXTRA_TITLE)
        val webView = WebView(this)
        setContentView(webView)
        webView.webViewClient = object : WebViewClient() {
            // An invalid certificate stops the page; the dialog tells the user why and closes the browser.
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
                // cancel refuses the page instead of proceeding past the certificate error.
                handler.cancel()
                TCAlertDialog(this@NXInAppBrowserActivity).apply {
                    setMessageText(getString(R.string.browser_ssl_error))
                    setPositiveButton(R.string.dialog_btn_confirm, DialogClickListener(this, this@NXInAppBrowserActivity, 2))
                }.show()
            }
        }
        // With no link there is nothing to show, so the screen closes at once.
        intent.getStringExtra(EXTRA_LINK)?.let { webView.loadUrl(it) } ?: finish()
    }
}
