/*
 * Maps each meta data class's simple name to the meta server table it is fetched from; findMeta
 * looks up T::class.simpleName here to pick the table.
 */
package com.callalin.tfdc.network.data

/**
 * Meta server table of each meta data class, keyed by the class's simple name.
 */
object TCMetaConst {
    /**
     * Keys must equal the simple class name exactly; a class missing here makes findMeta's
     * requireNotNull throw, which findMeta logs and reports as a null result.
     */
    val tableNames: Map<String, String> = mapOf(
        "TCGameMetaMasteryRankData" to "mastery_rank",
        "TCGameMetaNodeData" to "node",
        "TCGameMetaNodeItemData" to "node_item",
        "TCGameMetaNodeItemEffectData" to "node_item_effect",
        "TCGameMetaNodeItemSocketData" to "node_item_socket",
        "TCGameMetaResearchData" to "research",
        "TCGameMetaConsumableMaterialData" to "consumable_material",
        "TCGameMetaFellowData" to "fellow",
        "TCGameMetaTuningBoardData" to "tuning_board",
        "TCMetaDescendantData" to "descendant",
        "TCMetaWeaponData" to "weapon",
        "TCMetaModuleData" to "module",
        "TCMetaReactorData" to "reactor",
        "TCMetaExternalComponentData" to "external_component",
    )
}
