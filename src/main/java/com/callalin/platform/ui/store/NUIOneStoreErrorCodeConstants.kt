/*
 * Numbers ONE store failures one after another from 100400 to 100422, so each rawValue is 100400
 * plus the case's position. For example, ServiceDisconnected, the nineteenth case, is 100418. The
 * block stays clear of the Play and Samsung ranges.
 */
package com.callalin.platform.ui.store

/**
 * ONE store error codes, from 100400.
 */
internal enum class NUIOneStoreErrorCodeConstants(val rawValue: Int) {
    UnknownError(100400),
    Error(100401),
    ServiceUnavailable(100402),
    BillingUnavailable(100403),
    ItemUnavailable(100404),
    DeveloperError(100405),
    PurchaseFailed(100406),
    NeedLogin(100407),
    NeedUpdate(100408),
    SecurityError(100409),
    BlockedApp(100410),
    NotSupportSandbox(100411),
    DataParsing(100412),
    SignatureVerification(100413),
    IllegalArgument(100414),
    UndefinedCode(100415),
    SignatureNotValidation(100416),
    PaymentModuleUpdateOrInstallFailed(100417),
    ServiceDisconnected(100418),
    FeatureNotSupported(100419),
    ServiceTimeout(100420),
    ClientNotEnabled(100421),
    EmergencyError(100422)
}
