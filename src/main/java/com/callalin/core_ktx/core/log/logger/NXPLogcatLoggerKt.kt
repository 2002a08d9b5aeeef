package com.callalin.core_ktx.core.log.logger

import org.json.JSONObject

    /**
     * JSONObject turns the map's keys into strings.
     */
    internal fun <K, V> Map<K, V>.toPrettyJsonString(): String = JSONObject(this).toString()
