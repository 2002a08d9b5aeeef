/*
 * Two coroutine-facing steps of the SDK session, chosen by kind. Kind 0 sets the NGSM option and
 * initialises the account, maps the result to an SdkInitState for callback, then resumes the
 * waiting continuation. Any other kind starts the account login once a web view is reported
 * available. In both cases, failures reach callback instead of propagating: init errors arrive as
 * SdkInitState.Error with no result, and login-start errors arrive as false with null.
 */
package com.callalin.tfdc.activity.base;

import com.callalin.tfdc.util.NXLog;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.session.NXToySessionManager;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CancellableContinuation;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.setting.NPOptions;

public final class SdkInitLoginCallback implements Function1 {
    public final int kind;
    public final TCSdkActivity activity;
    /**
     * Receives a state and the init result for kind 0, and a Boolean and a result for login
     * failures, so its argument shape differs by kind.
     */
    public final Function2 callback;

    public SdkInitLoginCallback(TCSdkActivity activity, Function2 callback, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object result) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                // The caller suspends on this continuation, which is resumed only after callback
                // has run.
                CancellableContinuation cont = (CancellableContinuation) result;
                final NPAccount account = activity.getNpAccount();
                try {
                    // The options are set before initialize so that the NGSM flag applies to it.
                    NPOptions npOptions = new NPOptions();
                    npOptions.setNgsmEnabled(activity.isNgsmEnabled());
                    account.setOptions(npOptions);
                    NXLog.debug("sdkInitialize ngsm : " + account.getOptions().isNgsmEnabled() + " / locale : " + account.getLocale());
                    account.initialize(activity, initResult -> {
                        // A successful initialise has a signed-in user; the SDK answers TOYSERVER_AUTH_NOT_VALID
                        // when no one is signed in (or the stored sign-in is void), which waits for the login;
                        // anything else is an error.
                        SdkInitState state;
                        if (initResult.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                            state = SdkInitState.ACCOUNT_INITIALIZED;
                        } else if (account.isAuthCrashError(initResult.errorCode)) {
                            state = SdkInitState.READY_TO_LOGIN;
                        } else {
                            state = SdkInitState.Error;
                            if (initResult.errorCode == NXToyErrorCode.TOYSERVER_CONSOLE_MAINTENANCE.getCode()) {
                                // Under maintenance: the SDK's maintenance banner, else the notice of its data
                                // (SdkResultCallback), whose closing ends the app.
                                activity.showSdkBanner(SdkBannerType.Maintenance,
                                        new ResultCallbackAdapter(new SdkResultCallback(account, activity, initResult, 1), 0));
                            }
                        }
                        callback.invoke(state, initResult);
                        // callback runs before the resume, so the suspended caller sees the state
                        // already delivered. The isActive check skips the resume if the
                        // continuation was cancelled.
                        if (cont.isActive()) cont.resumeWith(Unit.INSTANCE);
                    });
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                    NXLog.error("sdkInitialize fail : " + th);
                    // A null second argument marks an initialisation that threw before the SDK
                    // produced any result.
                    callback.invoke(SdkInitState.Error, null);
                    if (cont.isActive()) cont.resumeWith(Unit.INSTANCE);
                }
                return unit;
            default:
                // Here result is the web-view availability flag.
                boolean available = ((Boolean) result).booleanValue();
                final NPAccount loginAccount = activity.getNpAccount();
                Object outcome;
                try {
                    // Throwing sends a missing web view down the same failure path as a login call
                    // that throws.
                    if (!available) {
                        throw new IllegalArgumentException("webview is not available");
                    }
                    NXLog.debug("loginAcitivty locale : " + loginAccount.getLocale());
                    // The login outcome is reported later by SdkResultListener with kind 2, which
                    // holds callback; this method only reports failures to start.
                    loginAccount.login(activity, new SdkResultListener(loginAccount, activity, callback, 2));
                    outcome = unit;
                } catch (Throwable th) {
                    outcome = th;
                }
                // outcome is a Throwable only when the availability check or the login call threw,
                // and then callback hears false with no result.
                if (outcome instanceof Throwable) {
                    NXLog.error("sdkLogin fail : " + outcome);
                    callback.invoke(Boolean.FALSE, null);
                }
                return unit;
        }
    }
}
