/*
 * Reply data of user validation, an array of nullable integers under codes. toString prints the
 * array's contents through Arrays.toString, and hashCode is derived from those contents.
 */
package com.callalin.tfdc.network

import com.google.gson.annotations.SerializedName
import java.util.Arrays

class TCIntArrayData(
    @SerializedName("codes")
    val codes: Array<Int?>
) {
    override fun toString(): String {
        return "TCIntArrayData(codes=${Arrays.toString(codes)})"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TCIntArrayData

        // Arrays are compared by reference here
        if (codes != other.codes) return false

        return true
    }

    override fun hashCode(): Int {
        return codes.contentHashCode()
    }
}
