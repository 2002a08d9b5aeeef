/*
 * Collects what a web view needs before it loads a page; the add and put methods only insert into
 * the public collections.
 */
package kr.co.callalin.npaccount.web

import kr.co.callalin.mdev.android.web.NXPSchemeAction
import kr.co.callalin.mdev.android.web.NXPWebSchemeActionListener

/**
 * A page to load in a web view: the url, its request headers, the scheme actions the page may
 * call, and the links that open outside (webLinkURLs) or, when given, the only ones that stay
 * inside (inAppWebLinkURLs).
 */
class NXPWebURLRequest(var url: String) {
    var requestHeader: Map<String, String>? = emptyMap()
    val schemeActions: MutableMap<String, NXPSchemeAction> = mutableMapOf()
    val webLinkURLs: MutableList<String> = mutableListOf()
    val inAppWebLinkURLs: MutableList<String> = mutableListOf()

    fun putSchemeAction(scheme: String, listener: NXPWebSchemeActionListener) {
        // Keyed by scheme, so a second action for the same scheme replaces the first.
        schemeActions[scheme] = NXPSchemeAction(scheme, listener)
    }

    fun addWebLinkURL(url: String) {
        // A list, so the same url added twice is kept twice.
        webLinkURLs.add(url)
    }

    fun addInAppWebLinkURL(url: String) {
        inAppWebLinkURLs.add(url)
    }
}
