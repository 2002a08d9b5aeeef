/*
 * Implements the plate contract by sending a plate request for the group through a fresh SDK API
 * request manager and unwrapping the plate from the response.
 */
package com.callalin.core_ktx.operate.plate

import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.NXPSdkApiRequestManager
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.plate.model.NXPPlate
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.plate.request.NXPPlateRequest
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.plate.response.NXPPlateResponse
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
object NXPSdkApiBasePlate : NXPBasePlate {
    override suspend fun getPlate(group: Int): Result<NXPPlate> {
        // map changes only a success: a failed request's exception passes through unchanged, while
        // a success yields the response's result field.
        return NXPSdkApiRequestManager().execute(
            NXPPlateRequest(group),
            NXPPlateResponse::class.java
        ).map { it.result }
    }
}
