/*
 * Caches consent popup responses for each user guid in one preference entry, which holds a
 * hex-encoded UTF-8 JSON map keyed by placement code. getCachedResponse decodes that entry and
 * returns the current placement's response. saveCacheIfNeeded decodes the same entry, replaces
 * only this placement's value and writes the whole map back, so the entries for other placements
 * survive. removeCacheResponse drops the whole entry for the guid, which clears every placement at
 * once.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.request

import com.google.gson.reflect.TypeToken
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.util.NXByteUtil
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.networking.interfaces.NXPIOCacheable
import com.callalin.core_ktx.core.networking.interfaces.NXPResponse
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.model.NXPUserConsentAgreementStatus
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.response.NXPGetConsentPopupResponse
import com.callalin.core_ktx.core.utils.NXPJsonUtil

import kotlin.text.Charsets

abstract class NXPUserConsentCacheableRequestBase(
    val guid: String,
    private val placementCode: String,
) : NXPUserConsentRequestBase(), NXPIOCacheable {
    /**
     * The key depends only on guid, so for guid "abc" every placement shares the single entry
     * "UserConsent_abc".
     */
    override val identifier: String get() = "UserConsent_$guid"


    /**
     * Parses the hex-encoded cache into a HashMap keyed by placementCode.
     * {"pid_001": {...}, "pid_002": {...}}
     */
    private fun makeCacheHashMap(cachedValue: String): HashMap<String, NXPGetConsentPopupResponse> {
        // Generic type arguments are erased at runtime, so Gson needs this parameterized type to
        // build NXPGetConsentPopupResponse values instead of plain maps.
        val containerType = TypeToken.getParameterized(
            HashMap::class.java, String::class.java, NXPGetConsentPopupResponse::class.java
        ).type

        // The hex string is turned back into bytes and read as UTF-8 JSON. A null parse result
        // becomes an empty LinkedHashMap, so callers can always read and write keys.
        return NXPJsonUtil.fromObject<HashMap<String, NXPGetConsentPopupResponse>?>(
            NXByteUtil.HexStringToBytes(cachedValue).toString(
                charset = Charsets.UTF_8
            ),
            containerType
        ) ?: linkedMapOf()
    }

    override fun getCachedResponse(): NXPResponse? {
        ToyLog.dd("### getCachedResult()")

        // If either key is empty there is no usable slot, so null is returned without reading
        // preferences.
        if (guid.isEmpty() || placementCode.isEmpty())
            return null

        // A placement that is absent from the decoded map gives null from get, the same result as
        // having no cache.
        return preferenceController
            .getCachedResponse(identifier)
            .let { makeCacheHashMap(it) }
            .get(placementCode)
    }

    override fun removeCacheResponse(): Boolean {
        NXToyCommonPreferenceController.getInstance()
            .removeCacheResponse(identifier)
        // True is returned every time, because the outcome of the removal is not checked.
        return true
    }

    override fun saveCacheIfNeeded(nxpResponse: NXPResponse) {
        ToyLog.dd("### saveCacheIfNeeded()")
        // The response is parsed into a JSON tree first, so the agreement status can be read
        // without knowing the concrete response type.
        val jsonObject = NXPJsonUtil.fromJsonString(nxpResponse.toJsonString())

        if (guid.isEmpty() || placementCode.isEmpty()) {
            ToyLog.dd("### Invalid cache key information")
            return
        }

        // Responses with agreement_status '0' (or below) are not cached
        val agreementStatus = jsonObject?.get("result")?.takeIf { it.isJsonObject }?.asJsonObject
            ?.get("agreementStatus")?.asInt ?: 0
        // A missing or non-object result, or a missing agreementStatus, defaults to 0. For
        // example, 1 (Agree) and 2 (Disagree) are cached, while 0 (None) and -1 (Unknown) are
        // skipped.
        if (agreementStatus <= NXPUserConsentAgreementStatus.None.value) {
            ToyLog.dd("### agreement_status type '0' is not cached")
            return
        }

        // Convert the existing cache string into a HashMap
        val cachedValueHashMap = makeCacheHashMap(
            preferenceController
                .getCachedResponse(identifier)
        )

        // Update the entry keyed by placementCode
        cachedValueHashMap[placementCode] =
            NXPJsonUtil.fromObject(nxpResponse.toJsonString(), NXPGetConsentPopupResponse::class.java)!!

        // Encode the HashMap back into a string
        val toByteStr = cachedValueHashMap.toHexByteString()

        // Store the updated value in the cache preference
        preferenceController
            .setCachedResponse(identifier, toByteStr)

        ToyLog.dd("### saveCacheIfNeeded is completed")
    }
}
