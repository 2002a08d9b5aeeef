/*
 * Callback interface whose single method receives an `NPAnalyticsResult` on completion.
 */
package com.callalin.platform.stat

import com.callalin.platform.stat.result.NPAnalyticsResult

interface NXPAnalyticsListener {

    fun onComplete(analyticsResult: NPAnalyticsResult)
}
