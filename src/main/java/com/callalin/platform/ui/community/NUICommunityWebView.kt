/*
 * Installs an NUIWebViewClient whose handleUrl gives the base logic a wrapped BrowserAction. When
 * the base logic opens a browser, the call goes to linkHandler, or to the caller's action when
 * linkHandler is null. The nested class puts a back button on the same web view and leaves what it
 * does to backButtonClickListener.
 */
package com.callalin.platform.ui.community

import android.app.Activity
import android.net.Uri
import android.view.Gravity
import android.widget.ImageButton
import com.callalin.platform.ui.community.interfaces.NUICommunityLinkHandler
import com.callalin.platform.ui.community.models.NUICommunityInfo
import com.callalin.platform.ui.web.NUIWebURLRequest
import com.callalin.platform.ui.web.NUIWebView
import com.callalin.platform.ui.web.NUIWebViewClient

/**
 * A community tab's web page. Links the page can't open itself go to the dialog's link handler,
 * which opens them in the browser.
 */
open class NUICommunityWebView(
    activity: Activity,
    val communityInfo: NUICommunityInfo?,
    private val linkHandler: NUICommunityLinkHandler?
) : NUIWebView(activity) {

    init {
        setWebViewClient(object : NUIWebViewClient(activity) {
            override fun handleUrl(url: String, action: BrowserAction): Boolean =
                super.handleUrl(url, object : BrowserAction {
                    override fun openBrowser() {
                        // url is taken from handleUrl, so the handler gets the same link the base
                        // client checked.
                        linkHandler?.openBrowser(Uri.parse(url)) ?: action.openBrowser()
                    }
                })
        })
    }

    /**
     * This is null until a page has started loading, as with WebView.getUrl.
     */
    fun currentPageUrl(): String? = getWebView().url

    /**
     * The in-sign page over the home tab, with a back button whose action the dialog sets.
     */
    class NUICommunityInsignWebView(
        activity: Activity,
        communityInfo: NUICommunityInfo?,
        linkHandler: NUICommunityLinkHandler?
    ) : NUICommunityWebView(activity, communityInfo, linkHandler) {
        @JvmField
        var backButtonClickListener: (() -> Unit)? = null

        init {
            // The button is laid over the page in the top start corner, not beside it.
            addView(ImageButton(activity).apply {
                setImageResource(android.R.drawable.ic_media_previous)
                contentDescription = "back"
                setOnClickListener { backButtonClickListener?.invoke() }
            }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START))
        }

        fun loadInSignSSOUrlOnInApp(request: NUIWebURLRequest) {
            load(request)
        }
    }
}
