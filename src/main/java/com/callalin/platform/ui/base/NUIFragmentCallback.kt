/*
 * Receives one fragment's outcome, either as a result or as an error.
 */
package com.callalin.platform.ui.base

import com.callalin.platform.ui.model.NUIError

interface NUIFragmentCallback {
    fun onSuccess(result: Any)
    fun onFailure(error: NUIError)
}
