/*
 * Declares the funds settlement policy calls, reading and saving with a birth value;
 * NXPFundsSettlementPolicyImplV2 implements them.
 */
package kr.co.callalin.npaccount.policy.interfaces;

import android.content.Context;

import kr.co.callalin.toy.listener.NPListener;

/**
 * Funds settlement policy (type 3): the age check before a purchase.
 */
public interface NXPFundsSettlementPolicy {
    void getPolicy(Context context, NPListener listener);

    void putPolicy(Context context, String birth, NPListener listener);
}
