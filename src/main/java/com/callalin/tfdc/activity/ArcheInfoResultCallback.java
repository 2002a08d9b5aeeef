/*
 * A four-argument result callback whose action code chooses what to do with a finished request.
 * Code 0 hides the tuning activity's loading indicator and hands it the integer result code and
 * the response cast to TCArcheTuningData. Codes 1 and other ignore the outcome and run the stored
 * LoginServiceAction or MainActivityCheckAction.
 */
package com.callalin.tfdc.activity;

import com.callalin.tfdc.network.data.TCArcheTuningData;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;


public final class ArcheInfoResultCallback implements Function4 {
    public final /* synthetic */ int action;
    public final /* synthetic */ Object activity;

    public ArcheInfoResultCallback(Object activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // kotlin.jvm.functions.Function4
    public final Object invoke(Object success, Object code, Object response, Object time) {
        switch (this.action) {
            // The casts on arguments whose values are not used still throw: NullPointerException
            // when the argument is null, or ClassCastException when it has the wrong type.
            case 0:
                ((Boolean) success).getClass();
                int resultCode = ((Integer) code).intValue();
                TCArcheTuningActivity tuningActivity = (TCArcheTuningActivity) this.activity;
                tuningActivity.hideLoading();
                tuningActivity.onArcheInfoLoaded(resultCode, (TCArcheTuningData) response);
                break;
            case 1:
                ((Boolean) success).booleanValue();
                ((Integer) code).getClass();
                ((LoginServiceAction) this.activity).invoke();
                break;
            default:
                ((Boolean) success).booleanValue();
                ((Integer) code).getClass();
                ((MainActivityCheckAction) this.activity).invoke();
                break;
        }
        // Unit is returned on every branch because Function4 must yield a value.
        return Unit.INSTANCE;
    }
}
