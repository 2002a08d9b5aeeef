/*
 * Builds its body from a fresh device snapshot and, when one is set, a custom config map under a
 * single key.
 */
package com.callalin.datasdk.log

import com.callalin.datasdk.feature.systemsnapshot.NPASystemInfo

/**
 * The first log of a run: the device snapshot, plus the game's custom config when it has one.
 */
class NXPInitializeLog : NXPLog(true, NXPNXLogType.Initialize.logType, 0) {
    private var customConfig: Map<String, Any>? = null

    /**
     * Read only in createLogBody, so it must be set before the body is built.
     */
    fun setCustomConfig(customConfig: Map<String, Any>?) {
        this.customConfig = customConfig
    }

    override fun createLogBody(): Boolean {
        logBody.putAll(NPASystemInfo.getInstance().systemSnapshot)
        // Added after the snapshot; a null config leaves the key out rather than writing null. The
        // method always returns true.
        customConfig?.let { logBody["customconfig"] = it }
        return true
    }
}
