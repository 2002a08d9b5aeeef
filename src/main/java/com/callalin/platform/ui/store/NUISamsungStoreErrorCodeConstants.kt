/*
 * Numbers Samsung store failures one after another from 100500 to 100510, clear of the 100300 Play
 * and 100400 ONE store blocks.
 */
package com.callalin.platform.ui.store

/**
 * Samsung store error codes, from 100500.
 */
internal enum class NUISamsungStoreErrorCodeConstants(val rawValue: Int) {
    UnexpectedError(100500),
    ServiceUnavailable(100501),
    BillingUnavailable(100502),
    ItemUnavailable(100503),
    DeveloperError(100504),
    NetworkError(100505),
    InitializationError(100506),
    NotSupportCountry(100507),
    BlockedSuspiciousTransaction(100508),
    CertificationFailed(100509),
    DisagreeRuntimePermission(100510)
}
