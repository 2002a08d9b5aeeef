/*
 * Keeps a process-wide credential holder that starts as null and that callers may read or replace.
 */
package com.callalin.core_ktx.auth

import android.content.Context

import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
object NXPSessionManager {

    var authRequestCredential: NXPAuthCredentials? = null

    fun initialize(context: Context) {
    }
}
