package com.callalin.platform.ui.push.model

import org.json.JSONException
import org.json.JSONObject

@Throws(JSONException::class)
fun NUINotificationMessage.toJsonForEngine(): JSONObject {
    // A null subject, body or meta becomes an empty string, so all three keys are always present.
    return JSONObject().apply {
        put("title", subject.orEmpty())
        put("message", body.orEmpty())
        put("meta", getMetaString().orEmpty())
    }
}

private const val KEY_SENDER = "senderNPSN"
private const val KEY_TOY = "toy"
