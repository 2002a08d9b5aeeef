package com.callalin.tfdc.network.data

/**
 * How an effect's stat value applies, from the meta operator_type.
 */
enum class TCGameMetaEffectOperatorType(val value: String) {
    Add("add"),
    Multiply("multiply"),
    Unknown("");

    companion object {
        /**
         * Case-insensitive; null or an unknown value gives Unknown.
         */
        fun fromValue(value: String?): TCGameMetaEffectOperatorType =
            entries.firstOrNull { it != Unknown && it.value.equals(value, true) } ?: Unknown
    }
}
