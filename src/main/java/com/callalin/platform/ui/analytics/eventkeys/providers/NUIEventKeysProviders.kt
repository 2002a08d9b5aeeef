/*
 * Picks the vendor providers to use from the marketing tool's flags. They are added in a fixed
 * order: NXLog, then Firebase Analytics, then Adjust.
 */
package com.callalin.platform.ui.analytics.eventkeys.providers

import com.callalin.core_ktx.core.networking.rpcs.bolt.analytics.eventkeys.model.NXPMarketingToolInfo
import com.callalin.platform.ui.analytics.eventkeys.providers.adjust.NUIEventKeysAdjust
import com.callalin.platform.ui.analytics.eventkeys.providers.firebaseanalytics.NUIEventKeysFirebaseAnalytics
import com.callalin.platform.ui.analytics.eventkeys.providers.nxlog.NUIEventKeysNXLog

internal class NUIEventKeysProviders {
    companion object {
        /**
         * A null info gives an empty list. Each call returns a new mutable list, but the entries
         * are the same shared provider instances every time.
         */
        fun getProviders(marketingToolInfo: NXPMarketingToolInfo?): MutableList<NUIEventKeysProvider> {
            val providers = mutableListOf<NUIEventKeysProvider>()

            marketingToolInfo?.also {
                if (it.useNxLog) providers.add(NUIEventKeysNXLog)
                if (it.useFA) providers.add(NUIEventKeysFirebaseAnalytics)
                if (it.useAdjust) providers.add(NUIEventKeysAdjust)
            }

            return providers
        }
    }
}
