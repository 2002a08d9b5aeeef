/*
 * Holds the options for opening one web page: the target URL, title bar, POST body, headers, media
 * autoplay policy and listeners keyed by URL scheme. Every field is mutable and, apart from the
 * URL, has a default.
 */
package com.callalin.platform.ui.web

import com.callalin.platform.ui.web.interfaces.NUIWebSchemeActionListener

/**
 * Every field except url has a default, so callers set only what differs.
 */
data class NUIWebInfo(
    var url:String,
    var hasTitleBar: Boolean = true,
    var isBackButtonHidden: Boolean = false,
    var title:String? = null,
    var postData: String? = null,
    var isEventWeb:Boolean = false,
    var headers: MutableMap<String, String>? = mutableMapOf(),
    var mediaPlaybackRequiresUserGesture:Boolean = true,
    @Transient var
    schemeActions: MutableMap<String, NUISchemeAction> = mutableMapOf(),
    var completionUrl: String? = null,
    var inSignSSO: Boolean = false,
) {

    /**
     * Builds an instance from a URL alone, with every other field at its default.
     */
    constructor(targetUrl: String) : this(url = targetUrl)

    /**
     * Registering the same scheme again replaces the earlier action.
     */
    fun addSchemeAction(scheme: String, schemeActionListener: NUIWebSchemeActionListener) {
        schemeActions[scheme] = NUISchemeAction(scheme, schemeActionListener)
    }

    /**
     * Leaves out isBackButtonHidden and completionUrl, and prints postData and headers in full.
     */
    override fun toString(): String {
        return "url:$url titleBar:$hasTitleBar title:$title eventWeb:$isEventWeb postData:$postData headers:$headers schemeActions:$schemeActions inSignSSO:$inSignSSO mediaPlaybackRequiresUserGesture:$mediaPlaybackRequiresUserGesture"
    }
}
