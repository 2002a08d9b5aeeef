/*
 * Gson-mapped stat name entry fitted to the TCAbstractMetaData shape. The stat id serves as the
 * meta id, stat_name feeds name2, and every other shared field returns null.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName

data class TCMetaStatNameData(
    @SerializedName("stat_id") val stat_id: String,
    @SerializedName("stat_name") val stat_name: String?,
    @SerializedName("stat_order_no") val stat_order_no: Int?
) : TCAbstractMetaData() {

    override val name2: String?
        get() {
            return stat_name
        }

    override val metaId: String
        get() {
            return stat_id
        }

    override val type: String?
        get() {
            return null
        }

    override val description: String?
        get() {
            return null
        }

    /**
     * itemId is null here, while the value, tier and title entries reuse their id for it.
     */
    override val itemId: String?
        get() {
            return null
        }

    override val imageUrl: String? get() {
        return null
    }

}
