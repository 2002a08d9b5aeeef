/*
 * Declares the phone number policy operations. Unlike the e-mail policy, getPolicy also takes the
 * phone number, and put and delete need no Context.
 */
package kr.co.callalin.npaccount.policy.interfaces;

import android.content.Context;

import kr.co.callalin.toy.listener.NPListener;

/**
 * Phone number (ad text message) policy (type 1) of the signed-in user.
 */
public interface NXPPhoneNumberPolicy {
    void hasPolicy(Context context, NPListener listener);

    void getPolicy(Context context, String phoneNumber, NPListener listener);

    void putPolicy(String phoneNumber, NPListener listener);

    void deletePolicy(String phoneNumber, NPListener listener);
}
