package com.callalin.core_ktx.core.networking.interfaces

import com.callalin.core_ktx.core.utils.NXPJsonUtil
import kotlin.reflect.full.isSubclassOf

interface NXPResponse {
    /**
     * Reflection check; true only for classes that implement NXPDecryptable.
     */
    val isNeedDecryption : Boolean
        get() = this::class.isSubclassOf(NXPDecryptable::class)

    /**
     * NXPResponse를 json string으로 변환
     */
    fun toJsonString(): String? {
        // Defaults to compact, non-pretty output.
        return toJsonString(false)
    }

    /**
     * NXPResponse를 json string으로 변환
     * @param prettyPrint
     *          - true: Pretty-Printing
     *          - false: raw json
     */
    fun toJsonString(prettyPrint: Boolean) : String? {
        return if(prettyPrint) {
            NXPJsonUtil.toPrettyPrintingJsonString(this)
        } else {
            NXPJsonUtil.toDefaultJsonString(this)
        }
    }
}
