/*
 * Handles push callbacks by mode. Mode 0 takes a Boolean and, when it is true, unregisters push
 * only if TCAuthManager reports it as registered. Any other mode only logs the token from an
 * NPPushInitializeResult at debug level.
 */
package com.callalin.tfdc.activity

import com.callalin.tfdc.auth.TCAuthManager
import com.callalin.tfdc.util.NXLog

import kr.co.callalin.npaccount.push.NPPushInitializeResult

class MainPushHandler (
    val mode: Int
) : Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val isAllDeny = value as Boolean
                if (isAllDeny) {
                    val manager = TCAuthManager.getInstance()
                    if (manager.isPushRegistered()) {
                        manager.unregisterPush()
                    }
                }
            }
            else -> {
                val result = value as NPPushInitializeResult
                NXLog.debug("executeGsSdk initPush token: ${result.result.token}")
            }
        }
    }
}
