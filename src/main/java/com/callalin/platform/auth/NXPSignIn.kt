/*
 * Contract for one sign-in provider, pairing an activity-driven signIn with an isConnected query
 * that takes no arguments.
 */
package com.callalin.platform.auth

import android.app.Activity

/**
 * A sign-in provider: signIn runs the provider's login from the activity and reports the
 * credentials to the listener.
 */
interface NXPSignIn {
    fun signIn(activity: Activity, listener: NXPProviderAuthenticationListener)

    fun isConnected(): Boolean
}
