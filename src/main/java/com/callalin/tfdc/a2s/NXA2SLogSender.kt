/*
 * Builds one A2S record as a JSON object and passes it to the service's send method, with a
 * debug-only echo to the local log. Callers construct a sender per event, then call logViewOrClick
 * and sendA2SLog. The device id is read at construction; the session id and service are created
 * lazily per instance. The record combines stored user info, IP address, a UTC timestamp, locale,
 * a store-derived player type and a region, and nests the event details under a key equal to the
 * event type.
 */
package com.callalin.tfdc.a2s

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import app.factory.ServiceFactory
import com.callalin.tfdc.R
import com.callalin.tfdc.TCApplication
import com.callalin.tfdc.auth.TCAuthManager
import com.callalin.tfdc.auth.TCStoreType
import com.callalin.tfdc.network.NXNetworkDetector
import com.callalin.tfdc.pref.TCPref
import com.callalin.tfdc.util.NXLocaleManager
import com.callalin.tfdc.util.NXLog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import kr.co.callalin.npaccount.NPAccount
import org.json.JSONObject

@SuppressLint("HardwareIds")
class NXA2SLogSender(private val context: Context) {

    /**
     * A random UUID generated on first use and reused for every record this instance sends; if
     * generation fails, an empty string is sent.
     */
    private val sessionId by lazy {
        context.let { runCatching { UUID.randomUUID().toString() }.getOrDefault("") }
    }

    @Suppress("UNCHECKED_CAST")
    private val retrofit: NXA2SLogRetrofit by lazy(ServiceFactory(0) as () -> NXA2SLogRetrofit)

    /**
     * Read eagerly at construction. On failure the stack trace is printed; then, or when the
     * device has no id, an empty string is sent.
     */
    private val androidId: String = context.run {
        runCatching { Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) }
            .onFailure { it.printStackTrace() }
            .getOrNull().orEmpty()
    }

    fun logViewOrClick(
        viewId: String? = null,
        clickId: String? = null,
        objectId: String? = null,
        nameValues: HashMap<String, String>? = null,
    ) {
        // Nothing is logged unless TCApplication.isDebug() returns true.
        if (!TCApplication.isDebug()) return

        // viewId wins: when both ids are given, only the view line is printed, and the click line
        // prints null for any missing id.
        if (viewId != null) {
            NXLog.info("a2s viewLog viewId = $viewId")
        } else {
            NXLog.info("a2s clickLog clidId = $clickId, objectId = $objectId")
        }
        nameValues?.run {
            keys.forEach {
                NXLog.debug("a2s nameValues = $it : ${get(it)}")
            }
        }
    }

    fun sendA2SLog(
        type: String,
        webUrl: String,
        webOpt: HashMap<String, String>?,
        webObj: String?,
    ) {
        // Any exception while building or sending is logged as an error with its message and
        // never reaches the caller.
        runCatching {
            val userInfo = TCPref.getUserInfo()
            val guid = userInfo?.getGuid().orEmpty()
            val sn = userInfo?.getNexonSn().orEmpty()
            // The pairs are copied so the caller's map is left untouched; a null webOpt gives an
            // empty map.
            val map = hashMapOf<String, String>().apply { webOpt?.let { putAll(it) } }

            // Flattens the pairs to "k=v" joined by spaces in HashMap iteration order. For
            // example, {a=1, b=2} may give "a=1 b=2". trim drops the trailing space, and an empty
            // map gives an empty string.
            val nameValues = run {
                val sb = StringBuilder()
                if (map.isNotEmpty()) {
                    map.forEach { (k, v) ->
                        sb.append("$k=$v ")
                    }
                }
                sb.toString().trim()
            }

            val tcLog = JSONObject().apply {
                put("type", type)
                put("serviceid", TCApplication.getResString(R.string.api_default_key))
                put("sessionid", sessionId)
                put("nexonsn", sn)
                put("npsn", guid)
                put("ipaddress", NXNetworkDetector.getInstance().getIpv4Address())
                put(
                    "createdate",
                    runCatching {
                        // The current time in UTC with milliseconds and a literal Z suffix; a new
                        // formatter is built on each call, and any failure sends an empty string.
                        val timezone = TimeZone.getTimeZone("UTC")
                        val calendar = Calendar.getInstance(timezone)
                        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
                            this.timeZone = timezone
                        }
                        sdf.format(calendar.time)
                    }.getOrDefault(""),
                )
                put("serviceid_org", TCApplication.getResString(R.string.api_serviceid_org))
                put("pcroomno", androidId)
                put("appid", context.packageName)
                put("osplatform", "Android")
                put("appversion", "1.0.5")

                // countryname is added only when the country set is non-empty. A null activity
                // makes !! throw, runCatching swallows it, and the key is left out.
                if (TCApplication.getCountrySet().isNotEmpty()) {
                    runCatching {
                        val npAccount = NPAccount.getInstance(TCApplication.getActivity()!!)
                        put("countryname", npAccount.countryLetterCode)
                    }
                }

                put("applocale", NXLocaleManager.currentLocale.toString())

                // The store name is mapped through TCStoreType.fromString by ordinal. Ordinals 1
                // and 2 share one label, and an unknown name, a null ordinal or missing account
                // data all give "guest".
                put(
                    "appplayertype",
                    TCAuthManager.getInstance().getGameAccountData()?.gameAccountInfo?.getStore()?.run {
                        // matched by TCStoreType ordinal
                        when (TCStoreType.fromString(this)?.ordinal) {
                            0 -> "steam"
                            3 -> "xbox"
                            1, 2 -> "ps"
                            4 -> "nexon"

                            else -> {
                                "guest"
                            }
                        }
                    } ?: "guest",
                )

                // nexonsntype is written only when a region exists; ordinal 2 and any ordinal past
                // 6 map to "none".
                userInfo?.toyRegion?.run {
                    // matched by ToyRegion ordinal
                    put("nexonsntype", runCatching {
                        when (ordinal) {
                            0 -> "krpc"
                            1 -> "jppc"
                            3 -> "arena-west"
                            4 -> "arena-th"
                            5 -> "arena-tw"
                            6 -> "arena-sea"
                            else -> "none"
                        }
                    }.getOrDefault("none"))
                }

                // Event details are nested under the type string itself, such as "Web_View" for
                // view events.
                put(type, JSONObject().apply {
                    put("web_url", webUrl)
                    // JSONObject.NULL keeps web_obj present as JSON null, because putting a plain
                    // null would remove the key.
                    put("web_obj", webObj ?: JSONObject.NULL)
                    put("web_opt", nameValues)
                })
            }
            retrofit.send(tcLog)

        }.onFailure {
            NXLog.error("sendA2S error : ${it.message}")
        }
    }
}
