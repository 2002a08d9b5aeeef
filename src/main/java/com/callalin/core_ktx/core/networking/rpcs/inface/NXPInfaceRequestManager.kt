/*
 * Turns an OkHttp response for an Inface call into a Result holding either the expected response
 * type or an NXPError. handleResponse reads the body once and sends 2xx bodies to onSuccess. For
 * other statuses it looks for a JSON "error" object and renames its keys through
 * gatewayDeserializeRule before building the error. Other error bodies go to onFailure or get a
 * status-based error, and any exception becomes a parse error.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface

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

open class NXPInfaceRequestManager : NXPNetworkManager() {

    /**
     * Names the keys that the gateway's error object uses for the error code, text and detail.
     */
    private val gatewayDeserializeRule: NXPCustomDeserializeField = object : NXPCustomDeserializeField {
        override val alternateErrorCodeName: String = "code"
        override val alternateErrorTextName: String = "message"
        override val alternateErrorDetailName: String = "data"
    }

    override fun <T : NXPResponse> handleResponse(response: Response, responseType: Class<T>): Result<T> {
        return try {
            val status = response.code
            // An OkHttp body can be read only once, so the text is kept for both logging and
            // parsing.
            val bodyPlain = response.body?.string()

            ToyLog.dd("### ${responseType.simpleName} : $bodyPlain")

            if (status in 200..299) {
                // A 2xx response with a null body throws here and ends up as a parse error in the
                // catch below.
                onSuccess(bodyPlain!!, responseType)
            } else {
                if (!bodyPlain.isNullOrEmpty() && bodyPlain != "{}" && NXPJsonUtil.isJsonString(bodyPlain)) {
                    // A missing "error" field becomes the text "null"
                    val gatewayErrorString = NXPJsonUtil.fromJsonString(bodyPlain)?.get("error").toString()
                    // This path is taken only when the "error" value is itself JSON; otherwise the
                    // whole body is parsed by onFailure.
                    if (NXPJsonUtil.isJsonString(gatewayErrorString)) {
                        val convertedError = convertCustomDeserializeFieldIfNeeded(gatewayErrorString, gatewayDeserializeRule)
                        val nxpError = NXPJsonUtil.fromObject(convertedError, NXPError::class.java) as NXPError

                        // The gateway's own code is dropped: a 401 keeps 401, and any other
                        // status, such as 503, becomes 10404 with the status appended, as in
                        // "detail(503)".
                        return if (status == NXPInfaceErrorCode.Unauthorized.code) {
                            Result.failure(NXPError(
                                errorCode = NXPInfaceErrorCode.Unauthorized.code,
                                errorText = nxpError.errorText,
                                errorDetail = nxpError.errorDetail
                            ))
                        } else {
                            Result.failure(NXPError(
                                errorCode = NXPInfaceErrorCode.InfaceGatewayNotReached.code,
                                errorText = nxpError.errorText,
                                errorDetail = "${nxpError.errorDetail}($status)"
                            ))
                        }
                    } else {
                        onFailure(bodyPlain, responseType)
                    }
                } else {
                    // An empty body, "{}" or a non-JSON body gives no details, so the error comes
                    // from the HTTP status alone.
                    Result.failure(getErrorCodeByHttpStatus(status, responseType))
                }
            }
        } catch (e: Exception) {
            // Any exception here, such as failed JSON parsing, is logged and turned into a parse
            // error for responseType.
            ToyLog.e(DefaultCategory.COMMON, "Inface request is failure($e)")
            Result.failure(createParseError(responseType))
        }
    }

    /**
     * A null parse result or a parse exception gives a parse error instead of a success.
     */
    internal open fun <T : NXPResponse> onSuccess(bodyPlain: String, responseType: Class<T>): Result<T> {
        return try {
            Result.success(NXPJsonUtil.fromObject(bodyPlain, responseType)!! as T)
        } catch (e: Exception) {
            Result.failure(createParseError(responseType))
        }
    }

    /**
     * The whole body is parsed as an NXPError after its fields are renamed with the inherited
     * deserializeRule, not the gateway rule.
     */
    internal open fun <T : NXPResponse> onFailure(bodyPlain: String, responseType: Class<T>): Result<T> {
        return try {
            val modifiedBodyPlain = convertCustomDeserializeFieldIfNeeded(bodyPlain, deserializeRule)
            Result.failure(NXPJsonUtil.fromObject(modifiedBodyPlain, NXPError::class.java) as NXPError)
        } catch (e: Exception) {
            Result.failure(createParseError(responseType))
        }
    }
}
