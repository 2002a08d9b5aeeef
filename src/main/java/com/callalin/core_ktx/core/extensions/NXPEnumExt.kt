package com.callalin.core_ktx.core.extensions

/**
 * string을 기준으로 선언되어 있는 enum class를 찾아 반환
 */
inline fun <reified T : Enum<T>> safeEnumValueOf(
    input: String, default: T, ignoreCase: Boolean = false
): T {
    // enumConstants is null only for non-enum types. With no name match, default is returned.
    return T::class.java.enumConstants?.firstOrNull {
        input.equals(
            other = it.name, ignoreCase = ignoreCase
        )
    } ?: default
}

/**
 * string을 기준으로 선언되어 있는 enum class를 찾아 반환
 */
inline fun <reified T : Enum<T>> safeEnumValueOfOrNull(
    input: String, ignoreCase: Boolean = false
): T? {
    // Returns null when no constant name matches input.
    return T::class.java.enumConstants?.firstOrNull {
        input.equals(
            other = it.name, ignoreCase = ignoreCase
        )
    }
}
