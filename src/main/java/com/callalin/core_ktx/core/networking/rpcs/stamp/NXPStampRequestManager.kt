/*
 * Turns raw HTTP responses from stamp endpoints into Result values. A 2xx body is parsed into the
 * requested response type. A non-empty JSON error body is parsed into NXPError using the stamp
 * error field names. Any other response becomes an error chosen from the status code. An exception
 * while reading or parsing becomes a parse error.
 */
package com.callalin.core_ktx.core.networking.rpcs.stamp

import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.DefaultCategory
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.NXPNetworkManager
import com.callalin.core_ktx.core.networking.createParseError
import com.callalin.core_ktx.core.networking.getErrorCodeByHttpStatus
import com.callalin.core_ktx.core.networking.interfaces.NXPCustomDeserializeField
import com.callalin.core_ktx.core.networking.interfaces.NXPResponse
import com.callalin.core_ktx.core.networking.interfaces.convertCustomDeserializeFieldIfNeeded
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import okhttp3.Response

internal class NXPStampRequestManager: NXPNetworkManager() {

    /**
     * Gives the error code, text and detail keys of stamp error bodies, which
     * convertCustomDeserializeFieldIfNeeded uses before the body is parsed into NXPError.
     */
    override val deserializeRule = object: NXPCustomDeserializeField {
        override val alternateErrorCodeName = "error_code"
        override val alternateErrorTextName = "error"
        override val alternateErrorDetailName = "error_description"
    }

    override fun <T : NXPResponse> handleResponse(response: Response, responseType: Class<T>): Result<T> {
        try {
            val statusCode = response.code
            // An OkHttp body can be consumed only once, so it is read into a string here and
            // reused for logging and for both parse paths.
            val body = response.body?.string()
            ToyLog.dd("### ${responseType.simpleName} : $body")
            if (statusCode in 200..299) {
                // A null parse result throws through !!, which lands in the catch and is returned
                // as a parse error.
                return Result.success(
                    NXPJsonUtil.fromObject(body, responseType)!!
                )
            }

            // A non-empty JSON error body is mapped with the stamp-specific error field names
            if (!(body.isNullOrEmpty() || body == "{}") && NXPJsonUtil.isJsonString(body)) {
                return Result.failure(
                    NXPJsonUtil.fromObject(convertCustomDeserializeFieldIfNeeded(body, deserializeRule), NXPError::class.java)!!
                )
            }

            return Result.failure(getErrorCodeByHttpStatus(statusCode, responseType))
        } catch (e: Exception) {
            ToyLog.e(DefaultCategory.COMMON, "Stamp request is failure($e)")
            return Result.failure(createParseError(responseType))
        }
    }
}
