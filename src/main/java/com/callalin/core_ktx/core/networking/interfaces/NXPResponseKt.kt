/*
 * Renames the error fields of a JSON object from the keys a NXPCustomDeserializeField names to
 * errorCode, errorText and errorDetail, then returns the re-serialized text.
 */
@file:JvmName("NXPResponseKt")

package com.callalin.core_ktx.core.networking.interfaces

import org.json.JSONObject

internal fun convertCustomDeserializeFieldIfNeeded(originalJson: String, deserializeRule: NXPCustomDeserializeField): String {
    // JSONObject throws JSONException if the text is not a JSON object.
    val dataJSON = JSONObject(originalJson)
    if(dataJSON.has(deserializeRule.alternateErrorCodeName)) {
        var errorCodeObject = dataJSON[deserializeRule.alternateErrorCodeName]
        // With the default names, the value is removed and put back unchanged.
        dataJSON.remove(deserializeRule.alternateErrorCodeName)
        dataJSON.put("errorCode",errorCodeObject)
    }
    if(dataJSON.has(deserializeRule.alternateErrorTextName)) {
        var errorTextObject = dataJSON[deserializeRule.alternateErrorTextName]
        dataJSON.remove(deserializeRule.alternateErrorTextName)
        dataJSON.put("errorText",errorTextObject)
    }
    if(dataJSON.has(deserializeRule.alternateErrorDetailName)) {
        var errorDetailObject = dataJSON[deserializeRule.alternateErrorDetailName]
        dataJSON.remove(deserializeRule.alternateErrorDetailName)
        dataJSON.put("errorDetail",errorDetailObject)
    }
    return dataJSON.toString()
}
