/*
 * Mutable, open holder for an npsn, an NP token and a session token, each null by default.
 */
package com.callalin.core_ktx.auth

import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
open class NXPAuthCredentials(
    var npsn: String? = null,
    var npToken: String? = null,
    var sessionToken: String? = null
)
