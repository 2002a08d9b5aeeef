/*
 * A throwable store failure whose errorDescription becomes the exception message, with optional
 * detail fields alongside.
 */
package com.callalin.platform.ui.store

data class NUIStoreError(
    val code: Int,
    val errorDescription: String? = null,
    val failureReason: String? = null,
    val recoverySuggestion: String? = null,
    val underlyingError: Any? = null,
) : Throwable(errorDescription)
