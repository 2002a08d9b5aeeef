/*
 * Stores a balance result and then starts a follow-up on the fragment. When the call reports
 * success with a non-null response, the response's balance list is kept with the current
 * wall-clock time as a cache entry. In every case, an ItemChangedAction for the fragment is then
 * launched on the fragment's lifecycle scope.
 */
package com.callalin.tfdc.ui.myinfo;

import androidx.lifecycle.LifecycleOwnerKt;

import com.callalin.tfdc.auth.TCAuthManager;
import com.callalin.tfdc.auth.data.TCBalanceCachingData;
import com.callalin.tfdc.network.data.TCBalanceResponse;
import com.callalin.tfdc.util.NXLog;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function4;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Handles the balance response. A received list is kept in TCAuthManager; the follow-up on the
 * fragment (redrawing the descendant row) runs whatever the outcome.
 */
public final class MyBalanceResultHandler implements Function4 {

    public final MyinfoFragment fragment;

    public MyBalanceResultHandler(final MyinfoFragment myinfoFragment) {

        this.fragment = myinfoFragment;
    }

    public final Object invoke(Object successArg, Object codeArg, Object resultArg, Object timeArg) {

        final boolean                success = (Boolean) successArg;
        final TCBalanceResponse result    = (TCBalanceResponse) resultArg;
        NXLog.debug("##### getMyBalance success : " + success + ", result : " + result);
        // Both conditions are needed to write the cache: a success flag with a null response, or a
        // response with a failure flag, leaves the stored balance data untouched.
        if (success && result != null) {
            TCAuthManager.getInstance().setBalanceData(new TCBalanceCachingData(result.getBalanceList(), System.currentTimeMillis()));
        }
        // The launch sits outside the if, so the follow-up runs even when nothing was cached. The
        // lifecycle scope cancels it once the fragment's lifecycle is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> new ItemChangedAction(fragment).run(continuation));

        return Unit.INSTANCE;
    }
}
