/*
 * Receives in-app update install state changes and reads the reported install status.
 */
package com.callalin.tfdc.activity.base

import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener

class InstallStateListener : InstallStateUpdatedListener {

	override fun onStateUpdate(state: InstallState) {
		state.installStatus()
	}
}
