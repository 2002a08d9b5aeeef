/*
 * Wraps the response's meta entries as raw Gson JsonObjects. The generated data-class equals would
 * compare the array by reference. equals and hashCode are therefore overridden to compare and hash
 * it element by element.
 */
package com.callalin.tfdc.network.data

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

import java.util.Arrays

data class TCMetaDataResponse(
    @SerializedName("meta")
    val meta: Array<JsonObject>,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TCMetaDataResponse) return false

        if (!Arrays.equals(meta, other.meta)) return false

        return true
    }

    override fun hashCode(): Int {
        return Arrays.hashCode(meta)
    }
}
