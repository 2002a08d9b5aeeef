/*
 * Suspending contract for loading the plate of a numeric group, with failure carried in the
 * Result.
 */
package com.callalin.core_ktx.operate.plate

import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.plate.model.NXPPlate
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
interface NXPBasePlate {
    suspend fun getPlate(group: Int): Result<NXPPlate>
}
