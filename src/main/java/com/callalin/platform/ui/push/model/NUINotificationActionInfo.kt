/*
 * Builds the action behind a notification tap, or a button tap, from a JSON object. `from` maps
 * the integer "action" code to an Action and picks one URL from the nested "urls" object. Which
 * URL it picks depends on the action and, for deep and app links, on the configured store type.
 * The "actionType" code is mapped to an ActionType the same way. Unknown codes become NotDefined
 * in both enums, and actions that carry no URL get an empty string.
 */
package com.callalin.platform.ui.push.model

import android.os.Parcelable
import com.google.gson.JsonObject
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import kotlinx.parcelize.Parcelize

@Parcelize
data class NUINotificationActionInfo @JvmOverloads constructor(
    val action: Action,
    val actionType: ActionType = ActionType.NotDefined,
    val url: String = ""
) : Parcelable {

    companion object {
        fun from(jsonObject: JsonObject): NUINotificationActionInfo {
            val action = Action.of(NXPJsonUtil.getIntFromJsonObject(jsonObject, "action"))
            // This is null when "urls" is absent. Each branch that reads a URL uses `!!` on it and
            // throws in that case, so WebLink, DeepLink, AppLink and Upstream payloads must
            // include "urls".
            val urlJsonObject = jsonObject.getAsJsonObject("urls")
            // AppLaunch, Video and NotDefined fall to the final else and get an empty url.
            val url = when (action) {
                Action.WebLink -> {
                    NXPJsonUtil.getStringFromJsonObject(urlJsonObject!!, "webUrl")
                }

                Action.DeepLink, Action.AppLink -> {
                    // Pick the link that matches the store the app was installed from
                    val storeType: String = NXPApplicationConfigManager.getInstance().storeType
                    // Store names are compared ignoring case, so "Samsung" or "GOOGLE" also match.
                    // Any other store type gives an empty URL even for a deep or app link.
                    when {
                        storeType.equals(
                            "samsung",
                            true
                        ) -> {
                            NXPJsonUtil.getStringFromJsonObject(urlJsonObject!!, "galaxyUrl")
                        }

                        storeType.equals(
                            "one",
                            true
                        ) -> {
                            NXPJsonUtil.getStringFromJsonObject(urlJsonObject!!, "oneUrl")
                        }

                        storeType.equals(
                            "google",
                            true
                        ) -> {
                            NXPJsonUtil.getStringFromJsonObject(urlJsonObject!!, "playUrl")
                        }

                        else -> ""
                    }

                }

                Action.Upstream -> {
                    NXPJsonUtil.getStringFromJsonObject(urlJsonObject!!, "upUrl")
                }

                else -> ""
            }
            val actionType =
                ActionType.of(NXPJsonUtil.getIntFromJsonObject(jsonObject, "actionType"))
            return NUINotificationActionInfo(action, actionType, url)
        }
    }

    enum class Action(val value: Int) {
        WebLink(0),
        DeepLink(1),
        AppLink(2),
        AppLaunch(3),
        Upstream(4),
        /**
         * Video uses -2, outside the 0 to 4 range of the link actions, and `of(-2)` still resolves
         * to it because the lookup scans every constant.
         */
        Video(-2),
        NotDefined(-1);

        companion object {
            /**
             * Linear scan of the declared codes, so 4 gives Upstream while an unlisted code such
             * as 5 gives NotDefined.
             */
            fun of(value: Int): Action = Action.values().firstOrNull {
                it.value == value
            } ?: NotDefined
        }
    }

    enum class ActionType(val type: Int) {
        MAIL(0),
        AUCTION(1),
        SHOP(2),
        NOTI(3),
        COMMUNITY(4),
        CUSTOMER_CENTER(5),
        ETC(6),
        NotDefined(-1);

        companion object {
            /**
             * Same fallback rule: 5 gives CUSTOMER_CENTER, while an unlisted code such as 7 gives
             * NotDefined.
             */
            fun of(type: Int): ActionType = ActionType.values().firstOrNull {
                it.type == type
            } ?: NotDefined
        }
    }
}
