/*
 * Turns a push payload delivered as a Bundle into one notification model. `from` first reads the
 * top-level strings: title, body or message, ids, meta, console, foreground, group and
 * useActivity. It parses meta into a map to derive the force flag, then unescapes and parses the
 * extension string as JSON. From that extension it draws the expanded text, delivery fields,
 * style, video type, thumbnail and buttons. Colour and icon come from the application config, not
 * the payload. `asMap` converts the model into a generic map via JSON, and `toJsonForEngine`
 * exports only title, message and meta.
 */
package com.callalin.platform.ui.push.model

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import com.google.gson.reflect.TypeToken
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core_ktx.core.extensions.orEmptyJsonString
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.DefaultCategory
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONException
import org.json.JSONObject

/**
 * `metaMap` holds the parsed meta object. `metaString` keeps the raw text, which is what
 * `toJsonForEngine` sends on.
 */
@Parcelize
data class NUINotificationMessage @JvmOverloads constructor(
    val color: Int,
    val isForce: Boolean,
    val iconResource: Int,
    val body: String?,
    val subject: String?,
    val metaString: String?,
    @IgnoredOnParcel
    @Transient
    val metaMap: Map<String, Any> = emptyMap(),
    val pushId: String?,
    val messageId: String?,

    val bigContentText: String? = null,
    val bigContentTitle: String? = null,
    val url: String? = null,
    val sound: String? = null,
    val udid: String? = null,
    val npsn: String? = null,
    val token: String? = null,
    val svcId: String? = null,
    val platform: Int = 0,
    val utc: String? = null,
    val countryCode: String? = null,
    val timestamp: String? = null,
    val noticeType: Int = 0,
    val iconUrl: String? = null,
    val abGroup: String? = null,
    val console: String?,

    val isLocalPush: Boolean,

    val pushSourceType: String? = null,

    val videoUrlType: NUINotificationVideoUrlType? = null,
    val styleInfo: NUINotificationStyleInfo? = null,
    val bigPictureImageInfo: NUINotificationBitmapImageInfo? = null,
    val buttonInfoList: MutableList<NUINotificationButtonInfo>? = null,
    val isForeground: String?,
    val group: String?,
    val useActivity: String = "0"
) : Parcelable {

    /**
     * `from` never sets this, so it starts empty. Parcelize writes only primary-constructor
     * properties, so a value assigned later is lost when the message crosses a Parcel.
     */
    @IgnoredOnParcel
    @Transient
    var originalJson: String = ""

    enum class NUINotificationVideoUrlType(val type: Int) {
        Youtube(0), Normal(1);

        companion object {
            /**
             * Unlike the other enums here, an unknown code falls back to Normal rather than to a
             * NotDefined value. For example, 0 gives Youtube and 7 gives Normal.
             */
            fun of(type: Int): NUINotificationVideoUrlType {
                NUINotificationVideoUrlType.entries.forEach { videoType ->
                    if (videoType.type == type) {
                        return videoType
                    }
                }
                return NUINotificationVideoUrlType.Normal
            }
        }
    }

    fun asMap(): Map<String, Any> {

        val originalJsonString = NXPJsonUtil.toJsonString(this).orEmptyJsonString()

        // The model is serialized and read back as a map, so nested models such as styleInfo and
        // buttonInfoList become nested maps and lists. Any failure is logged with the JSON text
        // and yields an empty map instead of an exception.
        val map: Map<String, Any>? = try {
            NXPJsonUtil.serializeNullsGson.fromJson<Map<String, Any>>(
                originalJsonString,
                object : TypeToken<Map<String, Any>>() {}.type
            )
        } catch (exception: Exception) {
            ToyLog.e(
                DefaultCategory.COMMON,
                "NXPJsonUtil.fromObject exception $exception" + "\n originalJsonString:$originalJsonString"
            )
            null
        }
        return map ?: emptyMap()
    }

    companion object {

        const val KEY_FORCE = "force"
        const val KEY_META = "meta"
        const val KEY_VIDEO_URL_TYPE = "videoUrlType"
        const val KEY_GOOGLE_MESSAGE_ID = "google.message_id"
        const val KEY_THUMBNAIL = "thumbnail"
        const val KEY_BUTTONS = "buttons"

        const val KEY_NOTIFICATION_ID = "notificationID"
        const val KEY_PUSH_ID = "pushId"
        const val KEY_TITLE = "title"
        const val KEY_BODY = "body"
        const val KEY_CONSOLE = "console"
        const val KEY_MESSAGE = "message"
        const val KEY_EXTENSION = "extension"

        const val KEY_EXTENSION_BODY = "extensionBody"
        const val KEY_EXTENSION_TITLE = "extensionTitle"
        const val KEY_URL = "url"
        const val KEY_SOUND = "sound"
        const val KEY_UDID = "udid"
        const val KEY_NPSN = "npsn"
        const val KEY_TOKEN = "token"
        const val KEY_SVC_ID = "svcId"
        const val KEY_PLATFORM = "platform"
        const val KEY_UTC = "utc"
        const val KEY_COUNTRY_CODE = "countryCode"
        const val KEY_TIMESTAMP = "timestamp"
        const val KEY_NOTICETYPE = "noticeType"
        const val KEY_ICON_URL = "iconUrl"
        const val KEY_AB_GORUP = "abGroup"
        const val KEY_USE_ACTIVITY = "useActivity"
        const val KEY_IS_LOCAL_PUSH = "isLocalPush"
        const val KEY_FOREGROUND = "foreground"
        const val KEY_FCM_GROUP = "group"

        const val KEY_CONTENT_TYPE = "contentType"

        /**
         * Colour always comes from the application config, never from the payload.
         */
        private fun getNotificationColor(): Int {
            return NXPApplicationConfigManager.getInstance().getNotificationColor()
        }

        /**
         * A configured id of zero or below counts as unset, and the application's own icon from
         * applicationInfo is used instead.
         */
        private fun getNotificationIconResource(context: Context): Int {
            var iconResource: Int = NXPApplicationConfigManager.getInstance().getNotificationIconResource()
            if (iconResource <= 0) {
                iconResource = context.applicationInfo.icon
            }
            return iconResource
        }

        fun from(context: Context, bundle: Bundle): NUINotificationMessage {

            // The nullable `toBoolean` is true only for "true" in any letter case. A missing key
            // or any other text, such as "1", gives false.
            val isLocalPush: Boolean = (bundle.getString(KEY_IS_LOCAL_PUSH)).toBoolean()

            // This is null only for a completely empty bundle, since an empty bundle cannot
            // contain "senderNPSN". Any bundle with at least one entry is tagged "toy", whether or
            // not it has that key.
            val senderNPSN = if (bundle.isEmpty && !bundle.containsKey("senderNPSN"))
                null
            else
                "toy"

            // A missing title, body or id becomes an empty string rather than null.
            val localTitle: String? = bundle.getString(KEY_TITLE, "")
            // Local pushes carry their text under "message" and their id under "notificationID".
            // Remote pushes use "body" and "pushId".
            val localBody: String? = if (isLocalPush) {
                bundle.getString(KEY_MESSAGE, "")
            } else {
                bundle.getString(KEY_BODY, "")
            }
            val localPushId: String? = bundle.getString(if (isLocalPush) KEY_NOTIFICATION_ID else KEY_PUSH_ID, "")
            // "google.message_id" is the id that Firebase Cloud Messaging adds to delivered data
            // messages.
            val localMessageId: String? = bundle.getString(KEY_GOOGLE_MESSAGE_ID, "")
            val localMetaStr = bundle.getString(KEY_META)
            val localMetaMap = mutableMapOf<String, Any>()
            // Meta must be a JSON object string. A failed parse leaves the map empty, while a
            // single failing key is skipped and the rest are kept. Values keep their org.json
            // types, so a JSON true is stored as a Boolean.
            if (localMetaStr != null && localMetaStr.isNotEmpty()) {
                try {
                    localMetaMap.let {
                        val itemJson = JSONObject(localMetaStr)
                        for (key in itemJson.keys()) {
                            try {
                                it[key] = itemJson.get(key)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            val localColor: Int = getNotificationColor()
            val localIconRes: Int = getNotificationIconResource(context)
            // Force is true only when meta holds a real boolean true. `{"force":"true"}` or
            // `{"force":1}` is not a Boolean and gives false.
            val localMetaFroce: Boolean = (localMetaMap[KEY_FORCE] as? Boolean) ?: false
            val localConsole: String = bundle.getString(KEY_CONSOLE, "")

            val localExtension: String = bundle.getString(KEY_EXTENSION, "")
            // Unescapes quotes so an extension sent as `{\"url\":\"x\"}` becomes `{"url":"x"}`
            // before parsing.
            val localExtensionConverted = localExtension.replace("\\\"", "\"")

            // When this is null, every extension field below is null, noticeType and platform
            // become 0, the style stays Normal, the video type stays null and the button list is
            // empty.
            val localExtensionJsonObject = NXPJsonUtil.fromJsonString(localExtensionConverted)

            val localExtensionBody: String? =
                localExtensionJsonObject?.let { NXPJsonUtil.getStringFromJsonObject(it, KEY_EXTENSION_BODY) }
            val localExtensionTitle: String? =
                localExtensionJsonObject?.let { NXPJsonUtil.getStringFromJsonObject(it, KEY_EXTENSION_TITLE) }
            val localUrl: String? =
                localExtensionJsonObject?.let { NXPJsonUtil.getStringFromJsonObject(it, KEY_URL) }
            val localUdid: String? =
                localExtensionJsonObject?.let { NXPJsonUtil.getStringFromJsonObject(it, KEY_UDID) }
            val localNpsn: String? =
                localExtensionJsonObject?.let { NXPJsonUtil.getStringFromJsonObject(it, KEY_NPSN) }
            val localToken: String? =
                localExtensionJsonObject?.let { NXPJsonUtil.getStringFromJsonObject(it, KEY_TOKEN) }
            val localSvcId: String? =
                localExtensionJsonObject?.let { NXPJsonUtil.getStringFromJsonObject(it, KEY_SVC_ID) }
            val localUtc: String? =
                localExtensionJsonObject?.let { NXPJsonUtil.getStringFromJsonObject(it, KEY_UTC) }
            val localCountryCode: String? =
                localExtensionJsonObject?.let { NXPJsonUtil.getStringFromJsonObject(it, KEY_COUNTRY_CODE) }
            val localTimestamp: String? =
                localExtensionJsonObject?.let { NXPJsonUtil.getStringFromJsonObject(it, KEY_TIMESTAMP) }

            val localNoticeType: Int =
                localExtensionJsonObject?.let { NXPJsonUtil.getIntFromJsonObject(it, KEY_NOTICETYPE) } ?: 0
            val localIconUrl: String? =
                localExtensionJsonObject?.let { NXPJsonUtil.getStringFromJsonObject(it, KEY_ICON_URL) }
            val localAbGroup: String? =
                localExtensionJsonObject?.let { NXPJsonUtil.getStringFromJsonObject(it, KEY_AB_GORUP) }
            val localPlatform: Int =
                localExtensionJsonObject?.let { NXPJsonUtil.getIntFromJsonObject(it, KEY_PLATFORM) } ?: 0
            val localSound: String? =
                localExtensionJsonObject?.let { NXPJsonUtil.getStringFromJsonObject(it, KEY_SOUND) }

            val contentType: Int? =
                localExtensionJsonObject?.let { NXPJsonUtil.getIntFromJsonObject(it, KEY_CONTENT_TYPE) }

            // The style stays Normal without a content type. Otherwise StyleType.of maps the code,
            // so 3 gives GIF and an unknown code such as 9 gives Normal.
            var localStyleInfo = NUINotificationStyleInfo(NUINotificationStyleInfo.StyleType.Normal)
            if (contentType != null) {
                localStyleInfo = NUINotificationStyleInfo(NUINotificationStyleInfo.StyleType.of(contentType))
            }

            val localVideoUrl: Int? =
                localExtensionJsonObject?.let { NXPJsonUtil.getIntFromJsonObject(it, KEY_VIDEO_URL_TYPE) }
            // The video type stays null unless a code is present. A present code that is unknown
            // maps to Normal.
            var videoUrlType: NUINotificationVideoUrlType? = null
            if (localVideoUrl != null) {
                videoUrlType = NUINotificationVideoUrlType.of(localVideoUrl)
            }

            val thumbnail = localExtensionJsonObject?.let { NXPJsonUtil.getStringFromJsonObject(it, KEY_THUMBNAIL) }
            var localBitmapImageInfo: NUINotificationBitmapImageInfo? = null
            // A big picture is attached only when the extension carries a thumbnail string.
            if (thumbnail != null) {
                localBitmapImageInfo = NUINotificationBitmapImageInfo(thumbnail)
            }

            val buttonsJsonElement = localExtensionJsonObject?.get(KEY_BUTTONS)
            val buttons: MutableList<NUINotificationButtonInfo> = mutableListOf()
            // Only entries that are JSON objects become buttons, but each keeps its index in the
            // original array. With [obj, 5, obj], the two buttons get indexes 0 and 2.
            if (buttonsJsonElement != null && buttonsJsonElement.isJsonArray) {
                buttonsJsonElement.asJsonArray.let { jsonArray ->
                    for (i in 0 until jsonArray.size()) {
                        if (jsonArray[i].isJsonObject) {
                            buttons.add(
                                NUINotificationButtonInfo.from(
                                    jsonObject = jsonArray[i].asJsonObject,
                                    index = i
                                )
                            )
                        }
                    }
                }
            }

            // Missing keys default to "0" for foreground and useActivity, and to a fixed default
            // group name.
            val isForeground: String? = bundle.getString(KEY_FOREGROUND, "0")
            val localFcmGroup: String? = bundle.getString(KEY_FCM_GROUP, "notification.message.default.group")
            val localUseActivity: String = bundle.getString(KEY_USE_ACTIVITY, "0")

            // `buttonInfoList` is always a list here, possibly empty, never null. `originalJson`
            // is left empty.
            return NUINotificationMessage(
                pushId = localPushId,
                messageId = localMessageId,
                metaString = localMetaStr,
                metaMap = localMetaMap,
                isForce = localMetaFroce,
                subject = localTitle,
                body = localBody,
                iconResource = localIconRes,
                color = localColor,
                console = localConsole,
                bigContentText = localExtensionBody,
                bigContentTitle = localExtensionTitle,
                url = localUrl,
                sound = localSound,
                udid = localUdid,
                npsn = localNpsn,
                token = localToken,
                svcId = localSvcId,
                platform = localPlatform,
                utc = localUtc,
                countryCode = localCountryCode,
                timestamp = localTimestamp,
                noticeType = localNoticeType,
                iconUrl = localIconUrl,
                abGroup = localAbGroup,
                isLocalPush = isLocalPush,
                pushSourceType = senderNPSN,
                videoUrlType = videoUrlType,
                styleInfo = localStyleInfo,
                bigPictureImageInfo = localBitmapImageInfo,
                buttonInfoList = buttons,
                isForeground = isForeground,
                group = localFcmGroup,
                useActivity = localUseActivity
            )
        }
    }
}

/**
 * A null subject, body or metaString is exported as an empty string. A remote push still exports
 * its text under "message", even though `from` read it from "body".
 */
@Throws(JSONException::class)
fun NUINotificationMessage.toJsonForEngine(): JSONObject {
    return JSONObject().apply {
        put("title", subject.orEmpty())
        put("message", body.orEmpty())
        put("meta", metaString.orEmpty())
    }
}

private const val KEY_SENDER = "senderNPSN"
private const val KEY_TOY = "toy"
