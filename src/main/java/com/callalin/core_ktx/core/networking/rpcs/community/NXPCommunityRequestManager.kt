/*
 * Turns an OkHttp response from a community request into a Result. A 2xx body is parsed into the
 * requested response type. Any other status becomes a failure that carries either a status-based
 * error or an NXPError parsed from the body. Before that parse, the error body goes through the
 * shared custom-field conversion, using the rule declared at the bottom, so its alternate error
 * keys can bind. Any exception along the way ends as a parse error.
 */
package com.callalin.core_ktx.core.networking.rpcs.community

import com.google.gson.reflect.TypeToken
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

class NXPCommunityRequestManager : NXPNetworkManager() {

    override fun <T : NXPResponse> handleResponse(response: Response, responseType: Class<T>): Result<T> {
        try {
            val bodyString: String?
            response.apply {
                // The body can be read only once, so it is kept here and reused for logging and
                // parsing.
                bodyString = body?.string()
                ToyLog.dd("### ${responseType.simpleName} : $bodyString")
                if (code >= 200 && code < 300) {
                    return Result.success(NXPJsonUtil.fromObject(bodyString, responseType)!!)
                } else {
                    // An empty, "{}" or non-JSON body carries no usable error, so only the HTTP
                    // status decides the error.
                    if (bodyString.isNullOrEmpty() || "{}" == bodyString || !NXPJsonUtil.isJsonString(bodyString)) {
                        return Result.failure(getErrorCodeByHttpStatus(code, responseType))
                    }

                    val originalJsonString = convertCustomDeserializeFieldIfNeeded(bodyString, deserializeRule)
                    var errValue: NXPError? = null
                    // 고객 응답값을 사용하기 위해 객체 바인딩에 Exception 발생 하는 경우에 서비스 장애 에러 발생
                    try {
                        errValue = NXPJsonUtil.serializeNullsGson.fromJson(originalJsonString, object : TypeToken<NXPError>() {}.type)
                    } catch (jsonParseEx: Exception) {
                        ToyLog.e(DefaultCategory.COMMON, "NXPJsonUtil.fromObject exception $jsonParseEx\n originalJsonString:$originalJsonString")
                    }

                    // If binding failed, errValue is still null and this throws, so the outer
                    // catch returns a parse error instead.
                    return Result.failure(errValue!!)
                }
            }
        } catch (ex: Exception) {
            ToyLog.e(DefaultCategory.COMMON, "Community request is failure($ex)")
            return Result.failure(createParseError(responseType))
        }
    }

    override val deserializeRule: NXPCustomDeserializeField = object : NXPCustomDeserializeField {
        override val alternateErrorTextName: String = "error"
        override val alternateErrorDetailName: String = "errorDescription"
    }
}
