/*
 * An abstract parent that lets Inface response types be used wherever an NXPResponse is required.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface

import com.callalin.core_ktx.core.networking.interfaces.NXPResponse

abstract class NXPInfaceResponseBase : NXPResponse
