/*
 * Sends a result to one of six static handlers in the policy, promotion, social and
 * unregister-dialog code. Each handler gets two captured values plus the new result. type picks
 * the handler, and target and value hold whatever objects that handler expects, cast back in
 * onResult.
 */
package kr.co.callalin.npaccount.policy;

import android.app.Activity;

import com.callalin.core.requestpostman.result.NXToyResult;

import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.auth.result.NXToyGetSmsEnabledResult;
import kr.co.callalin.npaccount.listener.NXPCreateKakaoGuildChatListener;
import kr.co.callalin.npaccount.promotion.NPPromotionManager;
import kr.co.callalin.npaccount.promotion.result.NXToyPromotionResult;
import kr.co.callalin.npaccount.sns.NXPKakaoSocialManager;
import kr.co.callalin.npaccount.sns.result.NXPCreateKakaoGuildChatResult;
import kr.co.callalin.toy.android.ui.baseplate.NXPNexonUnregisterDialog;
import kr.co.callalin.toy.listener.NPListener;

public final class PolicyResultListener implements NPListener {

    // selects which handler receives the result
    public final int type;
    public final Object value;
    public final Object target;

    /**
     * Stores a listener as target and an earlier result as value, the shape used by the handlers
     * that take a listener plus a prior result; note the argument order differs from the other
     * constructor.
     */
    public PolicyResultListener(int i, NPListener listener, NXToyResult result) {
        this.type = i;
        this.value = result;
        this.target = listener;
    }

    /**
     * Takes target first, value second and type last.
     */
    public PolicyResultListener(Object obj, Object obj2, int i) {
        this.type = i;
        this.target = obj;
        this.value = obj2;
    }

    @Override // kr.co.callalin.toy.listener.NPListener
    public final void onResult(NXToyResult nXToyResult) {
        // A target or value of the wrong class throws ClassCastException only here, when the
        // result arrives.
        switch (this.type) {
            case 0:
                NXPPolicyManager.handleSetAdMessagePolicyResult((NPListener) this.target, (NXToyLocaleManager) this.value, nXToyResult);
                break;
            case 1:
                NXPPolicyManager.handleGetSmsEnabledResult((NXToyGetSmsEnabledResult) this.value, (NPListener) this.target, nXToyResult);
                break;
            case 2:
                NPPromotionManager.handlePromotionResult((NXToyPromotionResult) this.value, (NPListener) this.target, nXToyResult);
                break;
            case 3:
                // The earlier result kept in value goes to the handler together with the new one.
                NXPKakaoSocialManager.handleKakaoSocialResult((NPListener) this.target, (NXToyResult) this.value, nXToyResult);
                break;
            case 4:
                NXPKakaoSocialManager.handleCreateGuildChatResult((NXPCreateKakaoGuildChatListener) this.target, (NXPCreateKakaoGuildChatResult) this.value, nXToyResult);
                break;
            default:
                // Any type outside 0 to 4, negatives included, reaches the unregister dialog
                // handler.
                NXPNexonUnregisterDialog.handleUnregisterResult((NXPNexonUnregisterDialog) this.target, (Activity) this.value, nXToyResult);
                break;
        }
    }
}
