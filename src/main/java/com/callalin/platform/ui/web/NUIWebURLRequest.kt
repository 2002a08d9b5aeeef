/*
 * Describes a URL load with optional request headers, listeners keyed by scheme, and two lists of
 * link URLs. toString serializes the whole object to JSON.
 */
package com.callalin.platform.ui.web

import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.platform.ui.web.interfaces.NUIWebSchemeActionListener

data class NUIWebURLRequest(
    var url: String,
) {
    var requestHeader: Map<String, String>? = emptyMap()
    var schemeActions: MutableMap<String, NUISchemeAction> = mutableMapOf()
    /**
     * Only this class can reassign the list; callers append entries through addWebLinkURL.
     */
    var webLinkURLs = mutableListOf<String>()
        private set
    /**
     * Only this class can reassign the list; callers append entries through addInAppWebLinkURL.
     */
    var inAppWebLinkURLs = mutableListOf<String>()
        private set

    fun addInAppWebLinkURL(url: String){
        inAppWebLinkURLs.add(url)
    }

    fun addWebLinkURL(url: String){
        webLinkURLs.add(url)
    }

    /**
     * Registering the same scheme again replaces the earlier action.
     */
    fun putSchemeAction(scheme: String, schemeActionListener: NUIWebSchemeActionListener) {
        schemeActions[scheme] = NUISchemeAction(scheme, schemeActionListener)
    }

    /**
     * Returns "{}" when the JSON utility yields null.
     */
    override fun toString(): String {
        return NXPJsonUtil.toJsonString(this) ?: "{}"
    }
}
