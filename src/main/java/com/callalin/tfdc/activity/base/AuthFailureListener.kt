/*
 * Reports a failed or cancelled task to the wrapped callback as false with no payload, so both
 * outcomes look the same.
 */
package com.callalin.tfdc.activity.base

import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.callalin.platform.ui.auth.iiv.AuthResultCallback

class AuthFailureListener(val callback: AuthResultCallback) : OnFailureListener, OnCanceledListener {

	override fun onCanceled() {
		callback.invoke(false, null)
	}

	override fun onFailure(e: Exception) {
		callback.invoke(false, null)
	}
}
