/*
 * Shows a reactor's meta tier with the user's level and enchant count.
 */
package com.callalin.tfdc.activity.detail

import com.callalin.tfdc.network.data.TCMetaReactorData
import com.callalin.tfdc.network.data.TCReactorData

/**
 * Detail of one of the user's reactors (extra_reactor): its meta from the meta server with the user's level.
 */
class TCMetaReactorActivity : TCMetaDetailActivity<TCReactorData, TCMetaReactorData>("extra_reactor", TCMetaReactorData::class) {

    override fun metaId(item: TCReactorData) = item.reactorId

    /**
     * Level and enchant count go through toString, which always gives text, so these rows never
     * fall back to "-".
     */
    override fun rows(meta: TCMetaReactorData, item: TCReactorData) = listOf(
        "tier" to meta.description,
        "level" to item.level.toString(),
        "enchant" to item.randomOptionEnchantCount.toString()
    )
}
