/*
 * Serializable pair of nullable current and required amounts, with no serialized-name annotations.
 */
package com.callalin.tfdc.network.data

import java.io.Serializable

data class TCAmountData(
        val current: Long?,
        val require: Long?
) : Serializable
