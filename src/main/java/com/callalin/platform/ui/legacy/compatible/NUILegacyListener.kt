/*
 * Callback contract that hands an NXToyResult to legacy callers through onResult.
 */
package com.callalin.platform.ui.legacy.compatible

import com.callalin.core.requestpostman.result.NXToyResult

interface NUILegacyListener {
    fun onResult(result: NXToyResult)
}
