/*
 * Declares one suspending finish call that takes a stamp token and returns Result<Unit>.
 */
package com.callalin.platform.ui.store

internal interface NUIStoreServerlessInterface {
    suspend fun finish(stampToken: String): Result<Unit>
}
