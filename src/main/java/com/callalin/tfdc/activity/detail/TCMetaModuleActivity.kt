/*
 * Shows a module's meta type, socket, class, tier and stats with the user's reinforce level and
 * capacity.
 */
package com.callalin.tfdc.activity.detail

import com.callalin.tfdc.network.data.TCMetaModuleData
import com.callalin.tfdc.network.data.TCModuleData

/**
 * Detail of one of the user's modules (extra_module): its meta from the meta server with the user's reinforce level and capacity.
 */
class TCMetaModuleActivity : TCMetaDetailActivity<TCModuleData, TCMetaModuleData>("extra_module", TCMetaModuleData::class) {

    override fun metaId(item: TCModuleData) = item.moduleId

    /**
     * Reinforce and capacity are nullable, so a missing value shows as "-". Each stat becomes one
     * "level: value" line.
     */
    override fun rows(meta: TCMetaModuleData, item: TCModuleData) = listOf(
        "type" to meta.type,
        "socket" to meta.moduleSocketType,
        "class" to meta.moduleClass,
        "tier" to meta.description,
        "reinforce" to item.reinforce?.toString(),
        "capacity" to item.capacity?.toString(),
        "stat" to meta.moduleStat?.joinToString("\n") { "${it.level}: ${it.value}" }
    )
}
