/*
 * Receives each polling fetch result, success or failure, from the polling handler.
 */
package com.callalin.platform.ui.store.billing.delivery

import com.callalin.core_ktx.core.networking.rpcs.stamp.response.NXPStampResponseBase

internal interface NUIPollingReceiver<T : NXPStampResponseBase> {
    fun onReceiveEvent(result: Result<T>)
}
