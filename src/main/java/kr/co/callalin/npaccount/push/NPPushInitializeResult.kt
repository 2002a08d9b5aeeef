package kr.co.callalin.npaccount.push

import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.core.extensions.orEmptyJsonString
import com.callalin.core_ktx.core.utils.NXPJsonUtil

/**
 * Built with code 0 and empty text and detail; pushInit sets FCM's failure code and message on it.
 */
data class NPPushInitializeResult(
    val result: ResultSet = ResultSet()
) : NXToyResult(0, "", "") {

    override fun toString(): String = NXPJsonUtil.toJsonString(this).orEmptyJsonString()

    data class ResultSet(
        val token: String = ""
    )
}
