package com.callalin.core_ktx.core.log.logger

import org.json.JSONObject

    /**
     * The map's keys are turned into strings before the JSONObject is built.
     */
    internal fun <K, V> Map<K, V>.toPrettyJsonString(): String = JSONObject(mapKeys { it.key.toString() }).toString()
