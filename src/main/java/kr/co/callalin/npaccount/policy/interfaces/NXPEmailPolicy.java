/*
 * Declares the e-mail policy operations. hasPolicy and getPolicy take a Context, while putPolicy
 * and deletePolicy take only the address; all of them answer through NPListener.
 */
package kr.co.callalin.npaccount.policy.interfaces;

import android.content.Context;

import kr.co.callalin.toy.listener.NPListener;

/**
 * E-mail policy (type 2) of the signed-in user.
 */
public interface NXPEmailPolicy {
    void hasPolicy(Context context, NPListener listener);

    void getPolicy(Context context, NPListener listener);

    void putPolicy(String email, NPListener listener);

    void deletePolicy(String email, NPListener listener);
}
