/*
 * Wraps one list response as decoded by Gson: a metaType tag, an optional array of TCMetaData
 * entries, an optional filter type and an untyped additional payload.
 */
package com.callalin.tfdc.network.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Arrays

class TCMetaListData(
    @SerializedName("metaType") val metaType: String,
    @SerializedName("datas") val datas: Array<TCMetaData>? = null,
    @SerializedName("filterType") val filterType: String? = null,
    @SerializedName("additionalArray") val additionalData: Any? = null
): Serializable {

    val dataObjects: Array<out Any>? get() {
        return datas ?: null;
    }

    override fun equals(other: Any?): Boolean {
        if(other is TCMetaListData) {
            // A null filterType and an empty one compare equal. additionalData matches when the
            // other side's equals agrees or both are null, and datas is compared element by
            // element.
            return Arrays.equals(other.datas, this.datas) && other.metaType == metaType && (other.filterType ?: "" == (filterType ?: "") && (other.additionalData?.equals(additionalData) == true || other.additionalData == null && additionalData == null))
        }

        return false
    }

    /**
     * Only datas and metaType feed the hash, which stays consistent because equals requires both
     * to match.
     */
    override fun hashCode(): Int {
        var result = datas?.let { Arrays.hashCode(it) } ?: 0
        result = 31 * result + (metaType.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TCMetaListData(metaType=$metaType, datas=${Arrays.toString(datas)}, filterType=$filterType, additionalData=$additionalData)"
    }
}
