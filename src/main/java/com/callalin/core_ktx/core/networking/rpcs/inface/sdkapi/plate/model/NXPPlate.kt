package com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.plate.model

import com.callalin.core_ktx.core.utils.ExcludeFromDocs

/**
 * A base plate: its title and the recipes (menu entries) it lists, in display order.
 */
@ExcludeFromDocs
data class NXPPlate(
    val title: String = "",
    val recipes: List<Recipe> = emptyList()
) {
    /**
     * type selects the kind of entry; meta holds its type-specific values.
     */
    data class Recipe(
        val type: String = "",
        val title: String = "",
        val meta: Map<String, Any?> = emptyMap()
    )
}
