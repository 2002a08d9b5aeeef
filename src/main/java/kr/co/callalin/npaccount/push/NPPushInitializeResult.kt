package kr.co.callalin.npaccount.push

import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.core.extensions.orEmptyJsonString
import com.callalin.core_ktx.core.utils.NXPJsonUtil

/**
 * Always built with code 0 and empty text and detail, so only the token varies.
 */
data class NPPushInitializeResult(
    val result: ResultSet = ResultSet()
) : NXToyResult(0, "", "") {

    override fun toString(): String = NXPJsonUtil.toJsonString(this).orEmptyJsonString()

    data class ResultSet(
        val token: String = ""
    )
}
