/*
 * Converts HTTP responses from the cart service into typed Result values for the shared network
 * manager. Success statuses parse into the requested type. Non-2xx JSON bodies are remapped and
 * parsed into NXPError. Other failures map by status, and any exception becomes a parse error.
 */
package com.callalin.core_ktx.core.networking.rpcs.incart

import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.NXPNetworkManager
import com.callalin.core_ktx.core.networking.createParseError
import com.callalin.core_ktx.core.networking.getErrorCodeByHttpStatus
import com.callalin.core_ktx.core.networking.interfaces.NXPCustomDeserializeField
import com.callalin.core_ktx.core.networking.interfaces.NXPResponse
import com.callalin.core_ktx.core.networking.interfaces.convertCustomDeserializeFieldIfNeeded
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import okhttp3.Response

class NXPIncartRequestManager : NXPNetworkManager()
{
    /**
     * Names the keys this service uses for error code, text and detail, and is passed to
     * convertCustomDeserializeFieldIfNeeded so an error body can be parsed as NXPError.
     */
    override val deserializeRule: NXPCustomDeserializeField = object : NXPCustomDeserializeField
    {
        override val alternateErrorCodeName: String = "error_code"
        override val alternateErrorTextName: String = "error_message"
        override val alternateErrorDetailName: String = "error_name"
    }

    override fun <T : NXPResponse> handleResponse(response: Response, responseType: Class<T>): Result<T>
    {
        return try
        {
            val code      = response.code
            val bodyRaw      = response.body?.string()
            ToyLog.dd("### ${responseType.simpleName} : $bodyRaw")

            if (code in 200..299)
            {
                // If fromObject returns null, the non-null assertion throws, and the catch below
                // turns that into a parse error.
                Result.success(NXPJsonUtil.fromObject(bodyRaw, responseType)!!)
            }
            else if (!bodyRaw.isNullOrEmpty() && bodyRaw != "{}" && NXPJsonUtil.isJsonString(bodyRaw))
            {
                Result.failure(NXPJsonUtil.fromObject(convertCustomDeserializeFieldIfNeeded(bodyRaw, deserializeRule), NXPError::class.java)!!)
            }
            else
            {
                // Reached for non-2xx responses whose body is null, empty, exactly "{}" or not
                // JSON.
                Result.failure(getErrorCodeByHttpStatus(code, responseType))
            }
        }
        catch (e: Exception)
        {
            Result.failure(createParseError(responseType))
        }
    }
}
