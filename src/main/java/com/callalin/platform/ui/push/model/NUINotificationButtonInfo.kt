/*
 * Models one notification button. `from` reads the button's title and, through
 * NUINotificationActionInfo.from on the same JSON object, its action, while keeping the position
 * supplied by the caller. `asMap` converts the object to JSON and back into a generic map. If that
 * parse fails, it logs the JSON text and returns an empty map.
 */
package com.callalin.platform.ui.push.model

import android.os.Parcelable
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.callalin.core_ktx.core.extensions.orEmptyJsonString
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.DefaultCategory
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import kotlinx.parcelize.Parcelize

@Parcelize
data class NUINotificationButtonInfo(
    val name: String,
    val index: Int,
    val actionInfo: NUINotificationActionInfo = NUINotificationActionInfo(NUINotificationActionInfo.Action.NotDefined)
) : Parcelable {

    fun asMap(): Map<String, Any> {
        val jsonString =
            NXPJsonUtil.toJsonString(this).orEmptyJsonString()
        // Reading the JSON back as `Map<String, Any>` turns the nested actionInfo into a nested
        // map rather than a model object.
        val map = try {
            NXPJsonUtil.serializeNullsGson.fromJson<Map<String, Any>>(
                jsonString,
                object : TypeToken<Map<String, Any>>() {}.type
            )
        } catch (e: Exception) {
            ToyLog.e(
                DefaultCategory.COMMON,
                "NXPJsonUtil.fromObject exception $e\n originalJsonString:$jsonString"
            )
            null
        }
        return map ?: mapOf()
    }

    companion object {
        fun from(jsonObject: JsonObject, index: Int): NUINotificationButtonInfo {
            // Title and action fields share one JSON object, so "action", "actionType" and "urls"
            // are read from the same object as "title".
            val actionInfo = NUINotificationActionInfo.from(jsonObject)
            return NUINotificationButtonInfo(
                name = NXPJsonUtil.getStringFromJsonObject(jsonObject, "title"),
                index = index,
                actionInfo = actionInfo
            )
        }
    }
}
