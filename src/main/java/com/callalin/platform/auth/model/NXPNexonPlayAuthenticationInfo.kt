/*
 * Declares one property, realLoginType, of type NXToyLoginType.
 */
package com.callalin.platform.auth.model

import com.callalin.core.requestpostman.constants.NXToyLoginType

interface NXPNexonPlayAuthenticationInfo {
    val realLoginType: NXToyLoginType
}
