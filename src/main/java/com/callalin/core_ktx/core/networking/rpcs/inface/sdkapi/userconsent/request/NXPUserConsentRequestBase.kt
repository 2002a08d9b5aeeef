/*
 * Base for user consent requests. It takes the auth credential from the session manager's current
 * value when each request object is constructed.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.request

import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.NXPSdkApiRequestBase

abstract class NXPUserConsentRequestBase : NXPSdkApiRequestBase() {
    override var authRequestCredential: NXPAuthRequestCredential = NXToySessionManager.getInstance().authRequestCredential
}
