/*
 * An abstract parent that lets each cart response type be used wherever an NXPResponse is
 * required.
 */
package com.callalin.core_ktx.core.networking.rpcs.incart.response

import com.callalin.core_ktx.core.networking.interfaces.NXPResponse

abstract class NXPIncartResponseBase : NXPResponse
