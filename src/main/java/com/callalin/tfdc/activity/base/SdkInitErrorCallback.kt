/*
 * Logs a failed SDK initialisation step with its kind number, then passes SdkInitState.Error to
 * the shared callback. The callback's result is discarded.
 */
package com.callalin.tfdc.activity.base

import com.callalin.tfdc.util.NXLog

/**
 * Failure of an SDK initialisation task: [callback] gets SdkInitState.Error and no initial info.
 */
class SdkInitErrorCallback(val callback: (Any?, Any?) -> Any?, val kind: Int) : (Any?) -> Unit {
    override fun invoke(error: Any?) {
        NXLog.error("sdk initialize fail ($kind) : $error")
        callback(SdkInitState.Error, null)
    }
}
