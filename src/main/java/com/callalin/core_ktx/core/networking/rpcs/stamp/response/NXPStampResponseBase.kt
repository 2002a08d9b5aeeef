package com.callalin.core_ktx.core.networking.rpcs.stamp.response

import com.callalin.core_ktx.core.networking.interfaces.NXPResponse

/**
 * Common supertype for every stamp response.
 */
abstract class NXPStampResponseBase : NXPResponse
