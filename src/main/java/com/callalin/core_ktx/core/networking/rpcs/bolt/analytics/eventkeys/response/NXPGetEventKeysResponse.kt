/*
 * Holds the getEventKeys reply on top of the shared Bolt response base: an optional result that
 * wraps a project id, an event key list and marketing tool info.
 */
package com.callalin.core_ktx.core.networking.rpcs.bolt.analytics.eventkeys.response

import com.callalin.core_ktx.core.networking.rpcs.bolt.NXPBoltResponseBase
import com.callalin.core_ktx.core.networking.rpcs.bolt.analytics.eventkeys.model.NXPEventKeysInfo
import com.callalin.core_ktx.core.networking.rpcs.bolt.analytics.eventkeys.model.NXPMarketingToolInfo

data class NXPGetEventKeysResponse (

    val result : ResultSet ? = null

): NXPBoltResponseBase(){

    /**
     * All fields are nullable with null defaults, so callers must null-check each one.
     */
    data class ResultSet(

        val projectId : String? = null,

        val eventKeys : List<NXPEventKeysInfo>? = null,

        val marketingTool : NXPMarketingToolInfo? = null

    )

}
