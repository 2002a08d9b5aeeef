/*
 * Keeps the arguments for one of two follow-up handlers and passes them on, with the incoming
 * result, when onResult fires. The constructor used fixes type: the NXPPolicyManager constructor
 * sets 0 and routes to handleShowFundsSettlementResult, and the other sets 1 and routes to the
 * social manager's connection handler. The fields are typed Object so both constructors can share
 * them, and onResult casts them back.
 */
package kr.co.callalin.npaccount.policy;

import android.app.Activity;

import com.callalin.core.requestpostman.result.NXToyResult;

import kr.co.callalin.android.sns.kakao.NXPKakao;
import kr.co.callalin.npaccount.listener.NXPKakaoConnectionListener;
import kr.co.callalin.npaccount.sns.NXPKakaoSocialManager;
import kr.co.callalin.toy.listener.NPListener;

public final class KakaoLoginListener implements NPListener {

    // 0: funds settlement flow, otherwise Kakao connection flow
    public final int type;
    /**
     * Holds an NXPPolicyManager for type 0 and the social manager for type 1; delegate and
     * listener likewise change type with the constructor.
     */
    public final Object manager;
    public final Object delegate;
    public final Activity activity;
    public final Object listener;
    /**
     * first, second and third are the three strings in constructor order, and both handlers
     * receive them in that order.
     */
    public final String first;
    public final String second;
    public final String third;

    public KakaoLoginListener(Activity activity, String str, String str2, String str3, NXPKakao nXPKakao, NXPKakaoConnectionListener nXPKakaoConnectionListener, NXPKakaoSocialManager nXPKakaoSocialManager) {
        this.type = 1;
        this.manager = nXPKakaoSocialManager;
        this.delegate = nXPKakao;
        this.activity = activity;
        this.listener = nXPKakaoConnectionListener;
        this.first = str;
        this.second = str2;
        this.third = str3;
    }

    @Override // kr.co.callalin.toy.listener.NPListener
    public final void onResult(NXToyResult nXToyResult) {
        String str = this.third;
        Object obj = this.listener;
        String str2 = this.second;
        int i = this.type;
        Activity activity = this.activity;
        String str3 = this.first;
        Object obj2 = this.manager;
        switch (i) {
            case 0:
                // These casts match what the type 0 constructor stored; the new result goes last.
                NXPPolicyManager.handleShowFundsSettlementResult((NXPPolicyManager) obj2, str3, str2, str, (NPListener) this.delegate, activity, (PolicyStepListener) obj, nXToyResult);
                break;
            default:
                // Reached for any type other than 0, though only 0 and 1 are ever set.
                NXPKakaoSocialManager.handleKakaoConnectionResult(activity, nXToyResult, str3, str2, str, (NXPKakao) this.delegate, (NXPKakaoConnectionListener) obj, (NXPKakaoSocialManager) obj2);
                break;
        }
    }

    public KakaoLoginListener(NXPPolicyManager nXPPolicyManager, String str, String str2, String str3, NPListener nPListener, Activity activity, PolicyStepListener policyStepListener) {
        this.type = 0;
        this.manager = nXPPolicyManager;
        this.first = str;
        this.second = str2;
        this.third = str3;
        this.delegate = nPListener;
        this.activity = activity;
        this.listener = policyStepListener;
    }
}
