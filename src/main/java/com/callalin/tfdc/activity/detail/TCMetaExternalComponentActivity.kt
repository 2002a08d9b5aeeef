/*
 * Shows an external component's meta type and tier with the user's level and the meta's set
 * options.
 */
package com.callalin.tfdc.activity.detail

import com.callalin.tfdc.network.data.TCExternalComponentData
import com.callalin.tfdc.network.data.TCMetaExternalComponentData

/**
 * Detail of one of the user's external components (extra_component): its meta from the meta server with the
 * user's level and active set options.
 */
class TCMetaExternalComponentActivity :
    TCMetaDetailActivity<TCExternalComponentData, TCMetaExternalComponentData>("extra_component", TCMetaExternalComponentData::class) {

    override fun metaId(item: TCExternalComponentData) = item.externalComponentId

    /**
     * Each set option becomes one line of its count, option and effect, with missing text left
     * blank. With no set options the row shows "-".
     */
    override fun rows(meta: TCMetaExternalComponentData, item: TCExternalComponentData) = listOf(
        "type" to meta.type,
        "tier" to meta.description,
        "level" to item.level.toString(),
        "set" to meta.setOptionDetail?.joinToString("\n") { "${it.setCount}: ${it.setOption.orEmpty()} ${it.setOptionEffect.orEmpty()}" }
    )
}
