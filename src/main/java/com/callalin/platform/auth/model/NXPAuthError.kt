package com.callalin.platform.auth.model

/**
 * A provider's sign-in failure: the provider's result code, its message and a detail text.
 */
class NXPAuthError(
    val errorCode: Int,
    val errorText: String?,
    val errorDetail: String?
)
