/*
 * Shape of an error body, holding one TCErrorData under the key error; TCAppApi parses it only to
 * log it. Equality and the hash delegate to that TCErrorData.
 */
package com.callalin.tfdc.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TCErrorResponse(
    @SerializedName("error")
    val error: TCErrorData
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TCErrorResponse) return false

        if (error != other.error) return false

        return true
    }

    override fun hashCode(): Int {
        return error.hashCode()
    }

    override fun toString(): String {
        return "TCErrorResponse(error=$error)"
    }
}
