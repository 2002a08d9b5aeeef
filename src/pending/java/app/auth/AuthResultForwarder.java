/*
 * Receives a single NPAuthListener result and passes status, tokenJson, extras and the stored
 * NXPProviderAuthenticationListener to the sign-in result handler of one provider class.
 * providerIndex, fixed at construction, picks that class, so each provider flow needs its own
 * instance. Values are forwarded exactly as received, with no checks or changes, so a null
 * tokenJson or extras reaches the provider handler as is.
 */
package app.auth;

import android.os.Bundle;

import com.callalin.platform.auth.NXPProviderAuthenticationListener;
import com.callalin.platform.ui.auth.provider.line.NUILineLogin;
import com.callalin.platform.ui.auth.provider.naver.NUINaver;
import com.callalin.platform.ui.auth.provider.nexonplay.NUINexonPlay;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.apple.NXPAppleSignIn;
import kr.co.callalin.android.sns.beanfun.NUIBeanfun;
import kr.co.callalin.android.sns.google.NPGoogleSignIn;
import kr.co.callalin.android.sns.guest.NXPGuest;
import kr.co.callalin.android.sns.nxarena.NUIArena;

// =====================================================================================================================
//  Provider auth-result dispatch listener
//  - Forwards an NPAuthListener result to the sign-in result handler of the provider selected by providerIndex.
// =====================================================================================================================
public final class AuthResultForwarder implements NPAuthListener
{
    // =================================================================================================================
    //  Provider selector
    // =================================================================================================================
    public final int providerIndex;

    // =================================================================================================================
    //  Listener handed to the provider's result handler
    // =================================================================================================================
    public final NXPProviderAuthenticationListener listener;

    // =================================================================================================================
    //  Constructor
    // =================================================================================================================
    public AuthResultForwarder(NXPProviderAuthenticationListener listener, int providerIndex)
    {
        super();
        this.providerIndex = providerIndex;
        // The listener is not called here. It is only handed on as the first argument of whichever
        // provider handler onResult selects.
        this.listener      = listener;
    }

    // =================================================================================================================
    //  onResult (dispatches into the appropriate provider helper based on the providerIndex field)
    // =================================================================================================================
    @Override
    public final void onResult(int status, String tokenJson, Bundle extras)
    {
        // Indices 0 to 6 map one-to-one to the seven provider classes in the order listed below. A
        // caller must use this order when choosing providerIndex: for example, 4 routes to
        // NXPAppleSignIn and 6 to NPGoogleSignIn.
        switch (this.providerIndex)
        {
            case 0: NUIArena.onSignInResult(this.listener, status, tokenJson, extras); break;
            // The Line branch calls a method named onLineSignInResult instead of onSignInResult,
            // but it passes the same four arguments in the same order as the other branches.
            case 1: NUILineLogin.onLineSignInResult(this.listener, status, tokenJson, extras); break;
            case 2: NUINaver.onSignInResult(this.listener, status, tokenJson, extras); break;
            case 3: NUINexonPlay.onSignInResult(this.listener, status, tokenJson, extras); break;
            case 4: NXPAppleSignIn.onSignInResult(this.listener, status, tokenJson, extras); break;
            // The Beanfun entry point is handleSignInResult rather than onSignInResult. Its
            // argument order still matches the other branches.
            case 5: NUIBeanfun.handleSignInResult(this.listener, status, tokenJson, extras); break;
            case 6: NPGoogleSignIn.onSignInResult(this.listener, status, tokenJson, extras); break;
            // Any index outside 0 to 6, including negative values, goes to NXPGuest.onSignInResult
            // rather than failing. A mistyped index therefore silently takes the guest path.
            default: NXPGuest.onSignInResult(this.listener, status, tokenJson, extras);
        }
    }
}
