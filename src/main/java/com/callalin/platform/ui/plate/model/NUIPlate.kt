package com.callalin.platform.ui.plate.model

/**
 * A base plate as shown: its title and the recipes left after filtering, in display order.
 */
data class NUIPlate(val title: String, val recipes: List<NUIRecipe>)
