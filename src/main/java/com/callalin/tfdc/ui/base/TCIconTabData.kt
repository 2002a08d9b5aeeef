/*
 * Serializable, so a tab can be put into a Bundle or an Intent. The factory maps one app meta
 * content to a tab.
 */
package com.callalin.tfdc.ui.base

import com.callalin.tfdc.network.data.TCAppMetaBinaryContentData
import java.io.Serializable

/**
 * A consumable filter tab: the material types it lists, its title and icon, and the type sent with its click
 * log.
 */
data class TCIconTabData(
    val materialTypes: List<String>?,
    override val title: String?,
    override val icon: String?,
    val logType: String? = null
) : TCIconTabInfo, Serializable {

    companion object {
        /**
         * A tab of the MaterialType app meta: the keys of its value map are its material types.
         */
        @JvmStatic
        fun from(content: TCAppMetaBinaryContentData) =
            TCIconTabData(content.value?.keys?.toList(), content.name, content.imageUrl, content.extraValue)
    }
}
