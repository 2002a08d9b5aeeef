/*
 * Turns an OkHttp response from the push server into a Result: 2xx bodies parse into the requested
 * type, other statuses become an NXPError, and any thrown exception becomes a parse error. Error
 * bodies are first rewritten with pushDeserializeRule so that the server's field names map onto
 * NXPError.
 */
package com.callalin.core_ktx.core.networking.rpcs.push

import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.DefaultCategory
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.NXPNetworkManager
import com.callalin.core_ktx.core.networking.interfaces.NXPCustomDeserializeField
import com.callalin.core_ktx.core.networking.interfaces.NXPResponse
import com.callalin.core_ktx.core.networking.interfaces.convertCustomDeserializeFieldIfNeeded
import com.callalin.core_ktx.core.networking.rpcs.NXPEmptyResponse
import com.callalin.core_ktx.core.networking.createParseError
import com.callalin.core_ktx.core.networking.getErrorCodeByHttpStatus
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import okhttp3.Response

class NXPPushRequestManager : NXPNetworkManager() {
    // The push server reports error text and detail under its own field names
    private val pushDeserializeRule = object : NXPCustomDeserializeField {
        override val alternateErrorTextName: String = "error"

        override val alternateErrorDetailName: String = "errorDescription"
    }

    override fun <T : NXPResponse> handleResponse(response: Response, responseType: Class<T>): Result<T> {
        return try {
            val statusCode: Int = response.code
            // The body can be read only once, so this single string serves both the success and
            // the error branch.
            val json: String? = response.body?.string()
            ToyLog.dd("### ${responseType.simpleName} : $json")
            if (statusCode in 200..299) {
                // An empty 2xx body succeeds only for NXPEmptyResponse; any other type goes to
                // JSON parsing.
                if (json.isNullOrEmpty() && responseType.name == NXPEmptyResponse::class.java.name) {
                    Result.success(NXPEmptyResponse() as T)
                } else {
                    // A null parse result makes the !! throw, which the catch below turns into a
                    // parse error.
                    Result.success(NXPJsonUtil.fromObject(json, responseType)!!)
                }
            } else {
                var returnError: Result<T>? = null
                // The body becomes the error only if it is non-empty, not "{}", and valid JSON;
                // for example, a 404 with an empty body falls through to the status-based error.
                if (json?.isNotEmpty() == true && "{}" != json && NXPJsonUtil.isJsonString(json)) {
                    returnError = NXPJsonUtil.fromObject(convertCustomDeserializeFieldIfNeeded(json, pushDeserializeRule),
                        NXPError::class.java)!!.let {
                        Result.failure(it)
                    }
                }
                returnError ?: Result.failure(getErrorCodeByHttpStatus(statusCode, responseType))
            }
        } catch (e: Exception) {
            ToyLog.e(DefaultCategory.COMMON, "Push request is failure(${e})")
            Result.failure(createParseError(responseType))
        }
    }

}
