/*
 * Common supertype for community responses, adding nothing to NXPResponse.
 */
package com.callalin.core_ktx.core.networking.rpcs.community.response

import com.callalin.core_ktx.core.networking.interfaces.NXPResponse

abstract class NXPCommunityResponseBase : NXPResponse
