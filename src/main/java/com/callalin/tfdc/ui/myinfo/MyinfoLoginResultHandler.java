/*
 * Handles the result of an SDK login from the my-info screen. On success, it asks the fragment's
 * main activity, if there is one, to reload with both flags set to true. On failure, it logs the
 * result.
 */
package com.callalin.tfdc.ui.myinfo;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.tfdc.activity.TCMainActivity;
import com.callalin.tfdc.util.NXLog;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MyinfoLoginResultHandler implements Function2 {

    public final MyinfoFragment fragment;

    public MyinfoLoginResultHandler(final MyinfoFragment myinfoFragment) {

        this.fragment = myinfoFragment;
    }

    public final Object invoke(Object successArg, Object resultArg) {

        final boolean       success = (Boolean) successArg;
        final NXToyResult result  = (NXToyResult) resultArg;
        if (success) {

            final TCMainActivity mainActivity = fragment.getMainActivity();
            if (mainActivity != null) {

                try {
                    mainActivity.reloadAfterLogin(true, true);
                } catch (Throwable e) {
                    // A throw from the reload is caught and wrapped in a failure value that is not
                    // returned, so it neither propagates nor gets logged.
                    ResultKt.createFailure(e);
                }
            }
        } else {
            NXLog.error("sdkLogin failed : " + result);
        }
        return Unit.INSTANCE;
    }
}
