package com.callalin.tfdc.activity.base;

import com.callalin.tfdc.setting.NXSettingAdapter;
import com.callalin.tfdc.setting.model.NXSettingData;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;

import java.util.HashMap;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CancellableContinuation;

import kr.co.callalin.npaccount.NPAccount;

/**
 * Kind 0 signs out a TCSdkActivity through the SDK. Other kinds apply a setting change. subject,
 * extra and flag mean different things per kind.
 */
public final class SdkSignOutCallback implements Function1 {
    public final int kind;
    public final Object subject;
    public final boolean flag;
    public final Object extra;

    public SdkSignOutCallback(Object subject, int kind, Object extra, boolean flag) {
        this.kind = kind;
        this.subject = subject;
        this.flag = flag;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object result) {
        Unit unit = Unit.INSTANCE;
        Object extra = this.extra;
        boolean flag = this.flag;
        Object target = this.subject;
        switch (this.kind) {
            case 0:
                Function1 function1 = (Function1) extra;
                CancellableContinuation cont = (CancellableContinuation) result;
                TCSdkActivity tCSdkActivity = (TCSdkActivity) target;
                // Sign-out preparation runs before the SDK signOut call.
                TCBaseActivity.prepareSignOut(tCSdkActivity);
                final NPAccount account = tCSdkActivity.getNpAccount();
                try {
                    account.signOut(tCSdkActivity, signOutResult -> {
                        // A signed-out user is no longer stored. function1 hears whether the sign-out
                        // worked; with flag set the open screens are told that a sign-in is needed.
                        boolean signedOut = signOutResult.errorCode == NXToyErrorCode.SUCCESS.getCode();
                        tCSdkActivity.hideLoading();
                        if (signedOut) tCSdkActivity.updateUserInfo(null, false, false);
                        if (function1 != null) function1.invoke(signedOut);
                        if (signedOut && flag) tCSdkActivity.sendSignOutBroadcast();
                        if (cont.isActive()) cont.resumeWith(Unit.INSTANCE);
                    });
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                    tCSdkActivity.hideLoading();
                    if (function1 != null) function1.invoke(false);
                    if (cont.isActive()) cont.resumeWith(Unit.INSTANCE);
                }
                return unit;
            default:
                HashMap success = (HashMap) result;
                NXSettingData settingData = (NXSettingData) target;
                // Null or disabled setting data makes this a no-op.
                if (settingData != null && settingData.getEnable()) {
                    // flag only controls the row update. The list is redrawn whenever the data is
                    // enabled, and exceptions from it are caught, not rethrown.
                    if (flag) {
                        ((NXSettingAdapter) extra).updateSetting(settingData, success);
                    }
                    try {
                        ((NXSettingAdapter) extra).notifyDataSetChanged();
                    } catch (Throwable th2) {
                        ResultKt.createFailure(th2);
                    }
                }
                return unit;
        }
    }
}
