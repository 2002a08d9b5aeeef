/*
 * Envelope of every app API reply, which Gson fills from code and data; TCAppApi.handleResponse
 * treats code 0 as success. Equality and the hash use both fields, and a null data hashes as 0.
 */
package com.callalin.tfdc.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TCBaseResponse<T : Any?>(
    @SerializedName("code")
    val code: Int,

    @SerializedName("data")
    val data: T?
) : Serializable {
    override fun toString(): String {
        return "TCBaseResponse(code=$code, data=$data)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TCBaseResponse<*>) return false

        if (code != other.code) return false
        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }
}
