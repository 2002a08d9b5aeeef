package com.callalin.tfdc.activity;

import com.callalin.tfdc.util.NXLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Only logs whether the promotion banner check succeeded and whether the banner is shown.
 */
public final class PromotionBannerLogCallback implements Function2 {
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        boolean booleanValue2 = ((Boolean) obj2).booleanValue();
        NXLog.debug("executeGsSdk checkPromotionBanner success : " + booleanValue + ", isShow : " + booleanValue2);
        return Unit.INSTANCE;
    }
}
