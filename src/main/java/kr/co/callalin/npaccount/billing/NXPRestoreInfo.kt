/*
 * Holds the optional character id, meta and service payload of a restore request. It converts them
 * into NUIRestoreParams together with the caller's user id, progress indicator choice and store
 * system type.
 */
package kr.co.callalin.npaccount.billing

import com.callalin.core.requestpostman.result.NXClassInfo
import com.callalin.platform.ui.store.model.NUIRestoreParams
import com.callalin.platform.ui.store.model.NUIStoreSystemType
import org.json.JSONObject

/**
 * 복구 요청 정보. meta 와 servicePayload 는 JSON 문자열입니다.
 */
class NXPRestoreInfo : NXClassInfo() {
    var characterId: String? = null
    var meta: String? = null
    var servicePayload: String? = null

    /**
     * meta 나 servicePayload 가 JSON 객체가 아니면 null 입니다.
     */
    internal fun createRestoreParams(
        userId: String,
        showProgressIndicator: Boolean,
        systemType: NUIStoreSystemType
    ): NUIRestoreParams? = runCatching {
        // Any exception makes the result null, including a JSONException when meta or
        // servicePayload is not a JSON object such as "[]". A null string skips parsing.
        NUIRestoreParams.Builder(
            userId = userId,
            systemType = systemType,
            characterId = characterId,
            meta = meta?.let { JSONObject(it) },
            servicePayload = servicePayload?.let { JSONObject(it) },
            showProgressIndicator = showProgressIndicator
        ).build()
    }.getOrNull()
}
