/*
 * Receives the whole cached account list after each change to it.
 */
package com.callalin.core.auth.inappaccount

import com.callalin.core.session.NXToySession

interface NXPInAppAccountObserver {
    fun onChange(cachedAccountList: List<NXToySession>)
}
