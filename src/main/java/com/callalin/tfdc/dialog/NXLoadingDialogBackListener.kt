package com.callalin.tfdc.dialog

/**
 * Told when the back key reaches an [NXBaseDialog].
 */
interface NXLoadingDialogBackListener {
    fun onBackPressed()
}
