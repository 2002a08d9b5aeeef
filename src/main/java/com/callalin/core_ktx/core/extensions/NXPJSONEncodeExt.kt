package com.callalin.core_ktx.core.extensions

import android.util.Base64
import org.json.JSONArray
import org.json.JSONObject
import kotlin.text.Charsets

/**
 * JSONObject.toString() 을 호출하여 base64 형태로 인코딩한 결과를 반환
 */
fun JSONObject.base64EncodeStr(flags: Int = Base64.NO_WRAP) = Base64.encodeToString(
    toString().toByteArray(Charsets.UTF_8), flags
)


/**
 * JSONArray.toString() 을 호출하여 base64 형태로 인코딩한 결과를 반환
 */
fun JSONArray.base64EncodeStr(flags: Int = Base64.NO_WRAP) = Base64.encodeToString(
    toString().toByteArray(Charsets.UTF_8), flags
)
