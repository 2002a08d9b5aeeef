/*
 * Holds the URL, optional headers, scheme callbacks keyed by scheme, and two link URL lists that
 * GSInAppWeb copies into a platform request; toString renders it as JSON.
 */
package kr.co.callalin.npaccount.web

import com.callalin.core_ktx.core.extensions.orEmptyJsonString
import com.callalin.core_ktx.core.utils.NXPJsonUtil

data class GSInAppWebRequestInfo(var url: String = "") {

  var requestHeader: Map<String, String>? = linkedMapOf()
  val schemeActions: MutableMap<String, (scheme: String, schemeData: String) -> Unit> = linkedMapOf()
  val webLinkURLs: MutableList<String> = mutableListOf()
  val inAppWebLinkURLs: MutableList<String> = mutableListOf()

  override fun toString(): String {
    return NXPJsonUtil.toJsonString(this).orEmptyJsonString()
  }
}
