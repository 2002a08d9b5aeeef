package com.callalin.tfdc.ui.myinfo;

import androidx.lifecycle.LifecycleOwnerKt;

import com.callalin.tfdc.network.data.TCBalanceResponse;
import com.callalin.tfdc.util.NXLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

import kotlinx.coroutines.BuildersKt;

/**
 * Handles the balance response. The follow-up on the fragment runs whatever the outcome, and the
 * outcome only reaches the debug log.
 */
public final class MyBalanceResultHandler implements Function4 {

    public final MyinfoFragment fragment;

    public MyBalanceResultHandler(final MyinfoFragment myinfoFragment) {

        this.fragment = myinfoFragment;
    }

    public final Object invoke(Object successArg, Object codeArg, Object resultArg, Object errorArg) {

        final boolean                success = (Boolean) successArg;
        final int                      resultCode   = ((Integer) codeArg).intValue();
        final TCBalanceResponse result    = (TCBalanceResponse) resultArg;
        final Long                     errorCode = (Long) errorArg;
        NXLog.debug("##### getMyBalance success : " + success + ", result : " + result);
        final MyinfoFragment myfragment = this.fragment;
        // Launched in the fragment's lifecycle scope, so the work is tied to the fragment's
        // lifecycle.
        BuildersKt.c(LifecycleOwnerKt.getLifecycleScope(myfragment), null, null, new MyinfoFragment$loadMyInfo$2$1$1$1(myfragment, null), 3);

        return Unit.INSTANCE;
    }
}
