package com.callalin.tfdc.util

import kotlin.Pair

object TCLandingUtil {

    /**
     * Null pair members are written as the text "null", e.g. ("1", null) ends with
     * &a2sObjectId=1&a2sTypeValue=null.
     */
    fun buildLandingUrl(param: Map<String, String>, data: Pair<String?, String?>) = StringBuilder()
        .apply { append("tfdc://com.callalin.tfdc?landingurl=research") }
        .run {
            param.entries.forEach { append("&${it.key}=${it.value}") }
            append("&a2sObjectId=${data.first}")
            append("&a2sTypeValue=${data.second}")
            toString()
        }
}
