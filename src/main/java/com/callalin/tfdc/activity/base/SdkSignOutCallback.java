/*
 * Holds two callbacks chosen by kind. Kind 0 signs the user out of the SDK account for a suspended
 * caller: it prepares the activity and calls signOut. In its result it hides loading, clears the
 * stored user info on success, reports to onComplete, optionally broadcasts, then resumes the
 * continuation. Any other kind applies a map of setting values to one row of a settings adapter.
 */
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

public final class SdkSignOutCallback implements Function1 {
    public final int kind;
    /**
     * The TCSdkActivity for kind 0 and the NXSettingData for other kinds.
     */
    public final Object subject;
    /**
     * For kind 0 it gates the sign-out broadcast, and for other kinds it gates the row update.
     */
    public final boolean flag;
    /**
     * An optional Function1 completion for kind 0 and the NXSettingAdapter for other kinds.
     */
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
        switch (this.kind) {
            case 0:
                Function1 onComplete = (Function1) extra;
                CancellableContinuation cont = (CancellableContinuation) result;
                TCSdkActivity activity = (TCSdkActivity) subject;
                // Preparation runs before signOut is requested.
                TCBaseActivity.prepareSignOut(activity);
                final NPAccount account = activity.getNpAccount();
                try {
                    account.signOut(activity, signOutResult -> {
                        // A signed-out user is no longer stored. onComplete hears whether the sign-out
                        // worked; with flag set the open screens are told that a sign-in is needed.
                        boolean signedOut = signOutResult.errorCode == NXToyErrorCode.SUCCESS.getCode();
                        activity.hideLoading();
                        if (signedOut) activity.updateUserInfo(null, false, false);
                        if (onComplete != null) onComplete.invoke(signedOut);
                        if (signedOut && flag) activity.sendSignOutBroadcast();
                        // The resume comes last, after every UI update and listener call.
                        if (cont.isActive()) cont.resumeWith(Unit.INSTANCE);
                    });
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                    // If signOut throws, loading is still hidden and onComplete hears false, but
                    // the stored user info is left unchanged.
                    activity.hideLoading();
                    if (onComplete != null) onComplete.invoke(false);
                    if (cont.isActive()) cont.resumeWith(Unit.INSTANCE);
                }
                return unit;
            default:
                HashMap values = (HashMap) result;
                NXSettingData settingData = (NXSettingData) subject;
                // Null or disabled setting data makes this a no-op.
                if (settingData != null && settingData.getEnable()) {
                    // flag only controls the row update. The list is redrawn whenever the data is
                    // enabled, and exceptions from it are caught, not rethrown.
                    if (flag) {
                        ((NXSettingAdapter) extra).updateSetting(settingData, values);
                    }
                    try {
                        ((NXSettingAdapter) extra).notifyDataSetChanged();
                    } catch (Throwable th) {
                        ResultKt.createFailure(th);
                    }
                }
                return unit;
        }
    }
}
