/*
 * Promotion banner callback that only logs its two booleans, success and whether the banner is
 * shown, at debug level and returns Unit.
 */
package com.callalin.tfdc.activity;

import com.callalin.tfdc.util.NXLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PromotionBannerLogCallback implements Function2 {
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object success, Object show) {
        // Unboxing throws NullPointerException if either argument is null.
        boolean isSuccess = ((Boolean) success).booleanValue();
        boolean isShow = ((Boolean) show).booleanValue();
        NXLog.debug("executeGsSdk checkPromotionBanner success : " + isSuccess + ", isShow : " + isShow);
        return Unit.INSTANCE;
    }
}
