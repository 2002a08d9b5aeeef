/*
 * The base for Inface requests, which send no additional headers unless a subclass overrides them.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface

import com.callalin.core_ktx.core.networking.interfaces.NXPRequest

abstract class NXPInfaceRequestBase : NXPRequest {

    override val additionalHeaders: Map<String, Any>? = null
}
