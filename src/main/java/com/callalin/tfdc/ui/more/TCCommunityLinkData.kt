/*
 * A community link made of an icon resource, URL, title and name, with a JSON round trip through
 * toString and parse.
 */
package com.callalin.tfdc.ui.more

import org.json.JSONObject

/**
 * A community link of the more tab. toString is its JSON form, which [parse] reads back.
 */
data class TCCommunityLinkData(val iconResId: Int, val url: String, val title: String, val name: String) {

    override fun toString(): String =
        JSONObject().put("icon", iconResId).put("url", url).put("title", title).put("name", name).toString()

    companion object {
        // A missing key or a wrong type makes getInt or getString throw JSONException; no field
        // gets a default.
        fun parse(json: String): TCCommunityLinkData = JSONObject(json).let {
            TCCommunityLinkData(it.getInt("icon"), it.getString("url"), it.getString("title"), it.getString("name"))
        }
    }
}
