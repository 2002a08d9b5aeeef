package com.callalin.tfdc.activity;

import com.callalin.tfdc.network.data.TCAppVersionResponse;
import com.callalin.tfdc.network.data.TCArcheTuningData;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;


/**
 * Four-argument result callback. activity is a tuning activity, a LoginServiceAction or a
 * MainActivityCheckAction depending on action, and a mismatch fails the cast.
 */
public final class ArcheInfoResultCallback implements Function4 {
    public final /* synthetic */ int action;
    public final /* synthetic */ Object activity;

    public ArcheInfoResultCallback(Object obj, int i) {
        this.action = i;
        this.activity = obj;
    }

    @Override // kotlin.jvm.functions.Function4
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        switch (this.action) {
            case 0:
                ((Boolean) obj).getClass();
                int intValue = ((Integer) obj2).intValue();
                TCArcheTuningData archeInfo = (TCArcheTuningData) obj3;
                Long time = (Long) obj4;
                TCArcheTuningActivity tCArcheTuningActivity = (TCArcheTuningActivity) this.activity;
                // Loading is hidden first. The result is then handled in the activity's lifecycle
                // scope, so that work is cancelled if the activity is destroyed.
                tCArcheTuningActivity.hideLoading();
                tCArcheTuningActivity.onArcheInfoLoaded(intValue, archeInfo);
                break;
            case 1:
                ((Boolean) obj).booleanValue();
                ((Integer) obj2).getClass();
                TCAppVersionResponse tCAppVersionResponse = (TCAppVersionResponse) obj3;
                Long time2 = (Long) obj4;
                ((LoginServiceAction) this.activity).invoke();
                break;
            default:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                ((Integer) obj2).getClass();
                TCAppVersionResponse tCAppVersionResponse2 = (TCAppVersionResponse) obj3;
                Long time3 = (Long) obj4;
                ((MainActivityCheckAction) this.activity).invoke();
                break;
        }
        return Unit.INSTANCE;
    }
}
