@file:JvmName("NXPResponseKt")

package com.callalin.core_ktx.core.networking.interfaces

import org.json.JSONObject

/**
 * Moves the rule's alternate keys to errorCode, errorText and errorDetail, so {"code":5} with
 * "code" as the alternate becomes {"errorCode":5}. Throws JSONException if originalJson is not a
 * JSON object.
 */
internal fun convertCustomDeserializeFieldIfNeeded(originalJson: String, deserializeRule: NXPCustomDeserializeField): String {
    val dataJSON = JSONObject(originalJson)
    if(dataJSON.has(deserializeRule.getAlternateErrorCodeName())) {
        var errorCodeObject = dataJSON[deserializeRule.getAlternateErrorCodeName()]
        // Removing before put keeps the value when the alternate name equals the canonical one.
        dataJSON.remove(deserializeRule.getAlternateErrorCodeName())
        dataJSON.put("errorCode",errorCodeObject)
    }
    if(dataJSON.has(deserializeRule.getAlternateErrorTextName())) {
        var errorTextObject = dataJSON[deserializeRule.getAlternateErrorTextName()]
        dataJSON.remove(deserializeRule.getAlternateErrorTextName())
        dataJSON.put("errorText",errorTextObject)
    }
    if(dataJSON.has(deserializeRule.getAlternateErrorDetailName())) {
        var errorDetailObject = dataJSON[deserializeRule.getAlternateErrorDetailName()]
        dataJSON.remove(deserializeRule.getAlternateErrorDetailName())
        dataJSON.put("errorDetail",errorDetailObject)
    }
    return dataJSON.toString()
}
