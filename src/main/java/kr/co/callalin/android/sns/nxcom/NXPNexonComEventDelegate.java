/*
 * Defines the calls the sign-in dialog makes for flows it does not handle itself; each method gets
 * the activity on which to show its own UI. onSignUpNXCom takes a non-null listener for the
 * sign-up result, while the two search methods return nothing.
 */
package kr.co.callalin.android.sns.nxcom;

import android.app.Activity;

import androidx.annotation.NonNull;

import kr.co.callalin.android.sns.NPAuthListener;

/**
 * What the Nexon.com sign-in dialog asks of its provider: the sign-up page (its listener gets the
 * new account id under NPNexonCom.KEY_NEXON_ACCOUNT_ID) and the id and password search.
 */
public interface NXPNexonComEventDelegate {
    void onSignUpNXCom(Activity activity, @NonNull NPAuthListener event);

    void onSearchID(Activity activity);

    void onSearchPassword(Activity activity);
}
