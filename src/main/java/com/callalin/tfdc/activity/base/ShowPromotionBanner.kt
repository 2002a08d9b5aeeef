/*
 * Asks the activity's NPAccount to show the promotion for the banner type's code, wrapping the
 * typed listener in SdkResultListener. Any throwable from that call is logged, not rethrown.
 */
package com.callalin.tfdc.activity.base

import com.callalin.tfdc.util.NXLog

internal suspend fun showPromotionBanner(
    activity: TCSdkActivity<*>,
    bannerType: SdkBannerType,
    sdkBannerResultListener: ((success: Boolean, setupFinished: Boolean) -> Unit)?
) {
    val npAccount = activity.npAccount
    try {
        npAccount.showPromotion(
            activity,
            bannerType.code,
            false,
            @Suppress("UNCHECKED_CAST")
            SdkResultListener(npAccount, sdkBannerResultListener as ((Any?, Any?) -> Any?)?, bannerType, activity)
        )

    } catch (e: Throwable) {
        NXLog.error(e.message.toString())
    }
}
