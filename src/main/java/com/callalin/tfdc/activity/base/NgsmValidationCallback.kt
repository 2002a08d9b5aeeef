/*
 * Receives the outcome of the NGSM validation request. Success is only logged, and the callback is
 * only ever invoked with false. A valid response whose first result code is non-zero also shows
 * the second NGSM alert. The finished flag is set on every path.
 */
package com.callalin.tfdc.activity.base

import androidx.lifecycle.lifecycleScope

import com.callalin.tfdc.util.NXLog

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.launch

class NgsmValidationCallback(
    val callback: ((Boolean) -> Unit)?,
    val activity: TCSdkActivity<*>,
    val finished: Ref.BooleanRef,
) : (
    /* isValid = */ Boolean,
    /* errorCode = */ Int,
    /* resultCodes = */ Array<Int>?,
    /* timeOffset = */ Long?,
) -> Unit {

    override fun invoke(
        isValid: Boolean,
        errorCode: Int,
        resultCodes: Array<Int>?,
        timeOffset: Long?,
    ) {
        if (isValid) {
            // A null or empty resultCodes gives null here, so both [] and [3] count as a failed
            // verdict; only a first code of 0 passes.
            val verdictCode: Int? = resultCodes?.firstOrNull()

            if (verdictCode == 0) {
                NXLog.debug("checkNgsmValidation success")
            } else {
                NXLog.error("checkNgsmValidation fail : ${resultCodes?.firstOrNull()}")
                callback?.invoke(false)
                activity.lifecycleScope.launch { showNgsmAlertSecond(activity) }
            }
        } else {
            // Transport and request failures report false without an alert.
            NXLog.error("checkNgsmValidation fail : $errorCode")
            callback?.invoke(false)
        }

        finished.element = true
    }
}
