/*
 * handleResponse turns a raw OkHttp response into a Result through a status check, optional
 * decryption and JSON parsing, mapping any exception to PARSE_ERR3. enqueue wraps the caller's
 * callback in NXPBoltEnqueueCallback, which gets this manager so it can resend through
 * enqueueRetry. execute does the token handling inline for coroutine callers, and
 * createTokenRequest calls the base execute directly so a refresh never runs its own token
 * handling.
 */
package com.callalin.core_ktx.core.networking.rpcs.bolt

import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.interfaces.NXPToyTokenUpdateEvent
import com.callalin.core.util.CipherUtil
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.DefaultCategory
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.NXPNetworkCallback
import com.callalin.core_ktx.core.networking.NXPNetworkManager
import com.callalin.core_ktx.core.networking.NXPToyTokenEventPublisherImpl
import com.callalin.core_ktx.core.networking.createParseError
import com.callalin.core_ktx.core.networking.getErrorCodeByHttpStatus
import com.callalin.core_ktx.core.networking.interfaces.NXPDecryptable
import com.callalin.core_ktx.core.networking.interfaces.NXPRequest
import com.callalin.core_ktx.core.networking.interfaces.NXPResponse
import com.callalin.core_ktx.core.networking.rpcs.bolt.auth.request.NXPCreateNPTokenRequest
import com.callalin.core_ktx.core.networking.rpcs.bolt.auth.response.NXPCreateNPTokenResponse
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import okhttp3.Response

/**
 * Bolt 요청을 처리하는 매니저
 *
 * Bolt answers with HTTP 2xx and reports its result in errorCode, so token handling runs on
 * successful responses: TOKEN_EXPIRED refreshes the token with createNPToken and sends the request
 * again, AUTH_NOT_VALID reports the token for deletion.
 */
class NXPBoltRequestManager : NXPNetworkManager() {

    /**
     * Points at the shared publisher, so token events reach every listener registered there.
     */
    val tokenUpdateEvent: NXPToyTokenUpdateEvent = NXPToyTokenEventPublisherImpl

    override fun <T : NXPResponse> handleResponse(response: Response, responseType: Class<T>): Result<T> {
        return try {
            // The body can be read only once; an encrypted body is binary, so it is read as bytes.
            val body = response.body?.bytes()
            if (response.code in 200..299) {
                // A null body, or a null from decrypt, fails the !! checks; the exception is
                // caught below and reported as PARSE_ERR3, as is a null parse result.
                val bodyString = decrypt(body!!, responseType)!!.toString(Charsets.UTF_8)
                ToyLog.dd("### ${responseType.simpleName} : $bodyString")
                Result.success(NXPJsonUtil.fromObject(bodyString, responseType)!!)
            } else {
                // The body is read but not used on this path; e.g. status 500 becomes
                // NXPError(500, ...).
                Result.failure(getErrorCodeByHttpStatus(response.code, responseType))
            }
        } catch (e: Exception) {
            ToyLog.e(DefaultCategory.COMMON, "Bolt request is failure($e)")
            // The original exception is only logged; callers see the parse code.
            Result.failure(createParseError(responseType))
        }
    }

    /**
     * Decrypts with the crypto type and key of responseType when it is [NXPDecryptable]; other
     * responses are returned as they are. Null when decryption fails.
     */
    fun <T : NXPResponse> decrypt(body: ByteArray, responseType: Class<T>): ByteArray? {
        // Plain response types skip the instance and cipher work below.
        if (!NXPDecryptable::class.java.isAssignableFrom(responseType)) {
            return body
        }
        // A throwaway instance, built through the no-arg constructor made accessible, only to read
        // cryptoType and cryptoKey; a type without that constructor throws, which handleResponse
        // reports as PARSE_ERR3.
        val decryptable = responseType.getDeclaredConstructor().apply { isAccessible = true }.newInstance() as NXPDecryptable
        // The key goes through toString().toLong(), so a Long npsn 12345 arrives as 12345L and a
        // non-numeric key throws NumberFormatException.
        return with(CipherUtil) { body.decrypt(decryptable.cryptoType, decryptable.cryptoKey.toString().toLong()) }
    }

    override fun <T : NXPResponse> enqueue(
        nxpRequest: NXPRequest,
        responseType: Class<T>,
        callback: NXPNetworkCallback<T>
    ) {
        super.enqueue(nxpRequest, responseType, NXPBoltEnqueueCallback(nxpRequest, this, callback, responseType))
    }

    internal fun <T : NXPResponse> enqueueRetry(nxpRequest: NXPRequest, responseType: Class<T>, callback: NXPNetworkCallback<T>) {
        // Calls the base enqueue directly, so the wrapper is built with isRetry = true instead of
        // the default one from the override.
        super.enqueue(nxpRequest, responseType, NXPBoltEnqueueCallback(nxpRequest, this, callback, responseType, isRetry = true))
    }

    override suspend fun <T : NXPResponse> execute(request: NXPRequest, responseType: Class<T>): Result<T> {
        val result = super.execute(request, responseType)
        // Failures and non-Bolt responses have no errorCode and are returned untouched.
        val errorCode = (result.getOrNull() as? NXPBoltResponseBase)?.errorCode ?: return result

        if (errorCode == NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.code) {
            if (request is NXPBoltRequestBase) {
                // The token is reported for deletion, but the original result is still returned to
                // the caller.
                tokenUpdateEvent.onDeleteToken(null, request.npToken)
            }
        } else if (errorCode == NXToyErrorCode.TOYSERVER_TOKEN_EXPIRED.code) {
            // Without a new token the original response is replaced by an INVALID_NETWORK failure.
            val newToken = createTokenRequest()?.result?.npToken
                ?: return Result.failure(NXPError(NXToyErrorCode.INVALID_NETWORK.code, "Token refresh fail.", "Token refresh fail."))
            // Listeners are told before the resend, whatever its outcome.
            tokenUpdateEvent.onUpdateToken(null, newToken)
            if (request is NXPBoltRequestBase) {
                // Other request types are resent with whatever token they already carry.
                request.npToken = newToken
            }
            // The request is sent again once; a second expiry is returned as it is.
            return super.execute(request, responseType)
        }
        return result
    }

    /**
     * Issues a new npToken with createNPToken. Null when the request fails or Bolt reports an error.
     */
    suspend fun createTokenRequest(): NXPCreateNPTokenResponse? {
        // The base execute skips this class's expiry handling, so an expired token here cannot
        // start another refresh.
        return super.execute(NXPCreateNPTokenRequest(), NXPCreateNPTokenResponse::class.java)
            .getOrNull()
            ?.takeIf { it.errorCode == NXToyErrorCode.SUCCESS.code }
    }
}
