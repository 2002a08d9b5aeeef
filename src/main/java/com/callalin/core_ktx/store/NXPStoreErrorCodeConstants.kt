package com.callalin.core_ktx.store

/**
 * Errors for Stores.
 *
 */

enum class NXPStoreErrorCodeConstants(val rawValue: Int) {
    /**
     * Store error codes sit in the 100010–100015 range, apart from the stamp codes.
     */
    Unknown(100010),
    NetworkError(100011),
    InternalParse(100012),

    /** Parameters are invalid. */
    ParameterInvalid(100013),

    /** Unacceptable server response. */
    ServerResponseInvalid(100014),
    ExceedRetry(100015)
}
