/*
 * Models the open API consent state as a single Int, with a named constant for each of its three
 * values.
 */
package com.callalin.core_ktx.core.networking.rpcs.bolt.policy.model

import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
data class NXPNexonOpenApiEnable(
    val state: Int // 0: none, 1: 동의, 2: 비동의
) {
    companion object {
        const val STATE_NONE = 0
        const val STATE_AGREE = 1
        const val STATE_DISAGREE = 2
    }
}
