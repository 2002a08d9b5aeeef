package kr.co.callalin.npaccount.sns;

import android.app.Activity;
import android.os.Bundle;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.kakao.NXPKakao;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.toy.listener.NPListener;

/**
 * Forwards an agreement result to the manager's join guild chat step, along with the captured
 * manager, listener, locale manager, activity, Kakao instance and five strings.
 */
public final class KakaoSocialAuthAdapter implements NPAuthListener {
    // Selects which manager callback handles the result.
    public final int mode;
    public final String firstArg;
    public final String secondArg;
    public final String thirdArg;
    public final String fourthArg;
    public final String fifthArg;

    public final NXPKakaoSocialManager manager;

    public final NPListener listener;

    public final NXToyLocaleManager localeManager;

    public final Activity activity;

    public final NXPKakao kakao;

    /**
     * The five strings are stored in order as firstArg to fifthArg and passed on in that order.
     * Swapping arguments here changes what the handler receives.
     */
    public KakaoSocialAuthAdapter(NXPKakaoSocialManager manager, NPListener listener, NXToyLocaleManager localeManager, Activity activity, NXPKakao kakao, String str, String str2, String str3, String str4, String str5, int i) {
        this.mode = i;
        this.manager = manager;
        this.listener = listener;
        this.localeManager = localeManager;
        this.activity = activity;
        this.kakao = kakao;
        this.firstArg = str;
        this.secondArg = str2;
        this.thirdArg = str3;
        this.fourthArg = str4;
        this.fifthArg = str5;
    }

    @Override // kr.co.callalin.android.sns.NPAuthListener
    public final void onResult(int i, String str, Bundle bundle) {
        // Mode 0 is the nickname agreement result. Every other value, including negatives, is the
        // guild chat agreement result, with the same arguments.
        switch (this.mode) {
            case 0:
                this.manager.joinGuildChatAfterAgreement(this.listener, this.localeManager, this.activity, this.kakao, this.firstArg, this.secondArg, this.thirdArg, this.fourthArg, this.fifthArg, i, str);
                break;
            default:
                this.manager.joinGuildChatAfterGuildChatAgreement(this.listener, this.localeManager, this.activity, this.kakao, this.firstArg, this.secondArg, this.thirdArg, this.fourthArg, this.fifthArg, i, str);
                break;
        }
    }
}
