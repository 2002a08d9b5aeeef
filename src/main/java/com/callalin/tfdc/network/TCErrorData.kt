/*
 * Error detail read from an error body: the JSON key name fills code and message fills message.
 * Either may be null; Kotlin's nullable hashCode gives 0 for a null field, and equality compares
 * both.
 */
package com.callalin.tfdc.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TCErrorData(
    @SerializedName("name")
    val code: String?,

    @SerializedName("message")
    val message: String?
) : Serializable {
    override fun toString(): String {
        return "TCErrorData(code=$code, message=$message)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TCErrorData) return false

        if (code != other.code) return false
        if (message != other.message) return false

        return true
    }

    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + message.hashCode()
        return result
    }
}
