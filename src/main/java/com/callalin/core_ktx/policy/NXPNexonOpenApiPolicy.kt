/*
 * Reads and writes the Nexon Open API enable flag through suspending bolt requests and turns each
 * reply into a Kotlin Result. Both calls unwrap the response payload with toDataResult, and
 * setPolicy also checks that the server echoes the state it sent.
 */
package com.callalin.core_ktx.policy

import com.callalin.core_ktx.core.networking.rpcs.bolt.NXPBoltRequestManager
import com.callalin.core_ktx.core.networking.rpcs.bolt.policy.model.NXPNexonOpenApiEnable
import com.callalin.core_ktx.core.networking.rpcs.bolt.policy.request.NXPGetNexonOpenApiPolicyRequest
import com.callalin.core_ktx.core.networking.rpcs.bolt.policy.request.NXPSetNexonOpenApiPolicyRequest
import com.callalin.core_ktx.core.networking.rpcs.bolt.policy.response.NXPNexonOpenApiPolicyResponse
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
internal class NXPNexonOpenApiPolicy {
    class OperationFailedException : Exception()
    class InvalidNetworkException : Exception()

    /**
     * An existing failure passes through unchanged, and a success whose result field is null
     * becomes a failure carrying InvalidNetworkException.
     */
    private fun Result<NXPNexonOpenApiPolicyResponse>.toDataResult(): Result<NXPNexonOpenApiEnable> {
        return mapCatching {
            it.result
                ?: throw InvalidNetworkException()
        }
    }

    suspend fun getPolicy(): Result<NXPNexonOpenApiEnable> {
        val request = NXPGetNexonOpenApiPolicyRequest()
        val response = NXPBoltRequestManager().execute(
            request,
            NXPNexonOpenApiPolicyResponse::class.java,
        )
        return response.toDataResult()
    }

    suspend fun setPolicy(enable: NXPNexonOpenApiEnable): Result<Unit> {
        val request = NXPSetNexonOpenApiPolicyRequest(enable.state)
        val response = NXPBoltRequestManager().execute(
            request,
            NXPNexonOpenApiPolicyResponse::class.java,
        )
        val result = response.toDataResult()
        return runCatching {
            // getOrThrow rethrows any earlier failure inside runCatching, so a network or
            // null-payload error comes back unchanged as the returned failure.
            val responseData = result.getOrThrow()
            // A reply whose state differs from the one sent counts as a failure even though the
            // request itself succeeded, so callers see OperationFailedException rather than Unit.
            if (enable.state != responseData.state) {
                throw OperationFailedException()
            }
        }
    }
}
