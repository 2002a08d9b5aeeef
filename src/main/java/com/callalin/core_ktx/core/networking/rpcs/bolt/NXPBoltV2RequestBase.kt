package com.callalin.core_ktx.core.networking.rpcs.bolt

import com.callalin.core.requestpostman.request.NXPAuthRequestCredential

/**
 * This is a wrapper class for those that uses the new naming convention for its endpoints.
 * From [NXPBoltRequestBase], the path is created:
 *
 * "/toy/sdk/[endPoint]"
 *
 * @param authRequestCredential Credential information required for the request
 */
abstract class NXPBoltV2RequestBase(authRequestCredential: NXPAuthRequestCredential) : NXPBoltRequestBase(authRequestCredential) {
    abstract val endPoint: String
    /**
     * An endPoint of "login" yields "/toy/sdk/login"; a leading slash in endPoint would produce a
     * double slash.
     */
    override val path: String
        get() = "/toy/sdk/$endPoint"
}
