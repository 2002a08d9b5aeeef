/*
 * Lists the auth flow stages, each carrying the string that sendAuthFlowLog records under
 * toyauthflow.
 */
package com.callalin.core_ktx.auth

import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
enum class NXPAuthFlowType(val value: String) {
    ThirdParty("thirdParty"),
    Server("server"),
    PendingError("pendingError"),
    Terms("terms"),
    UserInfo("userInfo"),
}
