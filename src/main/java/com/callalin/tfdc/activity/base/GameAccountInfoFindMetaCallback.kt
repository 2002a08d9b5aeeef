/*
 * Handles the answer of a meta lookup for mastery rank data. It parses each returned object into
 * targetClass, stores the first entry's rank data in TCPref when that entry carries an
 * exp_per_level, and then tells onGameAccountCallback. Parsing and storage sit in nested
 * runCatching blocks, so any failure only skips the store.
 */
package com.callalin.tfdc.activity.base

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.callalin.tfdc.auth.TCGameAccountInfo
import com.callalin.tfdc.network.data.TCGameMetaMasteryRankData
import com.callalin.tfdc.network.data.TCGameMetaMateryRankPropertyData
import com.callalin.tfdc.network.data.TCMetaData
import com.callalin.tfdc.pref.TCPref
import com.callalin.tfdc.util.NXLog
import kotlin.reflect.KClass

/**
 * 메타 데이터 조회 결과에서 마스터리 랭크 데이터를 저장하고 게임 계정 콜백을 호출합니다.
 */
class GameAccountInfoFindMetaCallback(
    private val targetClass: KClass<*>,
    activity: TCSdkActivity<*>,
    private val onGameAccountCallback: ((isSuccess: Boolean, gameAccountInfo: TCGameAccountInfo?) -> Unit)?,
    private val gameAccountInfo: TCGameAccountInfo?
) : (Boolean, Array<JsonObject>?, String?) -> Unit {

    /**
     * Every path reports success with the given gameAccountInfo, even when the lookup, parsing or
     * validation fails. Only whether rank data gets stored depends on them.
     */
    override fun invoke(isSuccess: Boolean, body: Array<JsonObject>?, error: String?) {
        // A failed lookup is turned into an exception here so that it joins the outer failure
        // path.
        runCatching {
            if (isSuccess.not()) {
                throw IllegalArgumentException("findMeta failed")
            }

            val metaDataList = body?.map {
                // Each element is parsed into targetClass and cast. A mismatch throws and ends in
                // the outer failure path.
                Gson().fromJson(it, targetClass.java) as TCMetaData
            }
            NXLog.debug("findMeta success: $metaDataList")
            // Each parsed entry is cast again to TCGameMetaMasteryRankData. An entry of another
            // type throws and ends in the outer failure path.
            val rankDataList = metaDataList
                ?.map { it as TCGameMetaMasteryRankData }
                ?.toTypedArray()

            runCatching {
                // A null or empty body reaches this point with no entry. For example, body == null
                // leaves metaDataList and rankDataList null, this line throws, and nothing is
                // stored.
                val metaData = rankDataList?.firstOrNull()
                    ?: throw IllegalArgumentException("rank data is null")

                // Rank data is stored only when the first entry has a mastery rank property with a
                // non-null expPerLevel.
                metaData.metaProperty
                    ?.takeIf { masteryRankProperty -> masteryRankProperty.exp_per_level != null }
                    ?: throw IllegalArgumentException("exp_per_level is null")

                // This path stores only an entry that passed the exp_per_level check above.
                TCPref.setMasteryRankData(metaData)

                onGameAccountCallback?.invoke(true, gameAccountInfo)
            }.onFailure { e ->
                NXLog.error("##### TCGameMetaMasteryRankData  error : $e")
                onGameAccountCallback?.invoke(true, gameAccountInfo)
            }
        }.onFailure { e ->
            NXLog.error("findMeta fail: ${error ?: e.message}")
            runCatching {
                throw IllegalArgumentException("rank data is null")
            }.onFailure { e ->
                NXLog.error("##### TCGameMetaMasteryRankData  error : $e")
                onGameAccountCallback?.invoke(true, gameAccountInfo)
            }
        }
    }

}
