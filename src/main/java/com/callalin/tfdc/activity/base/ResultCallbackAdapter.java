/*
 * Adapts two-argument Kotlin callbacks from the platform UI layer to older listener types. The
 * kind fixed at construction picks how the two arguments are cast and which type target is cast
 * to. A kind paired with the wrong target therefore fails with ClassCastException only when invoke
 * runs. Every branch returns Unit, and kind 7 and any unknown kind share the push-policy path.
 */
package com.callalin.tfdc.activity.base;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.model.NUIError;
import com.callalin.platform.ui.push.NUIPushPolicies;
import com.callalin.tfdc.activity.TCMainActivity;
import com.callalin.tfdc.ui.factory.FactoryFragment;
import com.callalin.tfdc.ui.factory.FactoryResearchFragment;
import com.callalin.tfdc.util.NXLog;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;
import kr.co.callalin.npaccount.auth.result.NXToyGetPushPolicyResult;
import kr.co.callalin.npaccount.board.result.NXPUserConsentStateResult;
import kr.co.callalin.npaccount.livestream.result.NPInstantMessageResult;
import kr.co.callalin.npaccount.push.NPPushPolicies;
import kr.co.callalin.npaccount.listener.NPGetCloudSaveListListenerKt;
import kr.co.callalin.npaccount.listener.NPCloseListener;
import kr.co.callalin.npaccount.listener.NPGetCloudSaveListListener;
import kr.co.callalin.npaccount.listener.NPInstantMessageListener;
import kr.co.callalin.npaccount.listener.NXPUserConsentStateListener;
import kr.co.callalin.toy.listener.NPListener;

public final class ResultCallbackAdapter implements Function2 {
    /**
     * Values 0 to 6 each have their own handling, while 7 and every other value convert push
     * policies.
     */
    public final int kind;
    /**
     * Its type depends on kind: for example a Function1 for 0, a FactoryFragment for 1 and 2, and
     * an NPListener for 7.
     */
    public final Object target;

    public ResultCallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0: {
                ((Boolean) first).booleanValue();
                // Only the second Boolean is forwarded and the first is just type-checked. A null
                // callback is skipped.
                Boolean success = (Boolean) second;
                success.booleanValue();
                Function1 callback = (Function1) target;
                if (callback != null) {
                    callback.invoke(success);
                }
                return unit;
            }
            case 1: {
                boolean loggedIn = ((Boolean) first).booleanValue();
                NXToyResult result = (NXToyResult) second;
                // On success, the main activity, if getMainActivity returns one, reloads with both
                // flags true. Failures are only logged.
                if (loggedIn) {
                    TCMainActivity mainActivity = ((FactoryFragment) target).getMainActivity();
                    if (mainActivity != null) {
                        mainActivity.reloadAfterLogin(true, true);
                    }
                } else {
                    NXLog.error("sdkLogin failed : " + result);
                }
                return unit;
            }
            // Kind 2 tells the research fragment that the user is signed out, only when login
            // failed.
            case 2: {
                boolean loggedIn = ((Boolean) first).booleanValue();
                if (!loggedIn) {
                    ((FactoryResearchFragment) target).onUserInfoChanged(null, false, true);
                }
                return unit;
            }
            case 3: {
                // The app ID becomes the close result's screenName, and the integer becomes its
                // result code.
                String appID = (String) first;
                Integer code = (Integer) second;
                NXToyCloseResult closeResult = new NXToyCloseResult(code, "");
                closeResult.screenName = appID;
                ((NPCloseListener) target).onClose(closeResult);
                return unit;
            }
            case 4: {
                // The code and message become a consent-state result whose third field is null.
                Integer code = (Integer) first;
                String message = (String) second;
                ((NXPUserConsentStateListener) target).onResult(new NXPUserConsentStateResult(code, message, null));
                return unit;
            }
            case 5: {
                List cloudSaves = (List) first;
                NUIError getCloudSaveListError = (NUIError) second;
                // The list and the error go unchanged, with the listener, to convertResult.
                NPGetCloudSaveListListenerKt.convertResult((NPGetCloudSaveListListener) target, cloudSaves, getCloudSaveListError);
                return unit;
            }
            case 6: {
                String title = (String) first;
                String message = (String) second;
                // The title is stored as the event name and the message as the body.
                NPInstantMessageResult messageResult = new NPInstantMessageResult();
                messageResult.getResult().setEventName(title);
                messageResult.getResult().setBody(message);
                ((NPInstantMessageListener) target).onResult(messageResult);
                return unit;
            }
            case 7: {
                NUIError error = (NUIError) first;
                NUIPushPolicies policies = (NUIPushPolicies) second;
                return pushPolicyResult((NPListener) target, error, policies);
            }
            // An unexpected kind also lands here, so it expects an NPListener target with an error
            // and push-policy arguments.
            default: {
                NUIError error = (NUIError) first;
                NUIPushPolicies policies = (NUIPushPolicies) second;
                return pushPolicyResult((NPListener) target, error, policies);
            }
        }
    }

    /**
     * A push policy read: the error, or the policies as NPPushPolicies.
     */
    private static Unit pushPolicyResult(NPListener listener, NUIError error, NUIPushPolicies policies) {
        // An error takes precedence. Its code, message and detail become a plain NXToyResult, and
        // policies is not read, so it may be null in that case.
        if (error != null) {
            listener.onResult(new NXToyResult(error.getCode(), error.getMessage(), error.getDetail()));
            return Unit.INSTANCE;
        }
        NXToyGetPushPolicyResult result = new NXToyGetPushPolicyResult();
        // Without an error, policies must be non-null. It is rebuilt from its string form and
        // tagged as a GetPushPolicy request.
        result.requestTag = NXToyRequestTag.GetPushPolicy.getValue();
        result.result.policies = NPPushPolicies.from(policies.toString());
        listener.onResult(result);
        return Unit.INSTANCE;
    }
}
