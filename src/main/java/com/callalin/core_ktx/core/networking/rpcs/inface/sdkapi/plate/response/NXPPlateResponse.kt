/*
 * Wraps an NXPPlate as the result of a plate response on the shared SDK API response base.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.plate.response

import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.NXPSdkApiResponseBase
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.plate.model.NXPPlate

class NXPPlateResponse(val result: NXPPlate)                    : NXPSdkApiResponseBase()
