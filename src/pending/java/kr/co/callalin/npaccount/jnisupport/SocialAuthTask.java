/*
 * Uses one set of final Object fields for two unrelated calls, and each constructor decides what
 * each field holds. The first constructor sets mode to 0 and stores the community arguments. The
 * second sets mode to 1 and stores the social-manager arguments. run casts the fields back
 * according to mode, so a field must only ever be read with the meaning its constructor gave it.
 */
package kr.co.callalin.npaccount.jnisupport;

import android.app.Activity;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.kakao.NXPKakao;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.listener.NPBannerClickListener;
import kr.co.callalin.npaccount.listener.NPCloseListener;
import kr.co.callalin.npaccount.sns.NXPKakaoSocialManager;
import kr.co.callalin.toy.listener.NPListener;

/**
 * Runs either an NPAccountJNISupport community call (mode 0) or an
 * NXPKakaoSocialManager call (any other mode) with the captured arguments.
 */
public final class SocialAuthTask implements Runnable {
    /**
     * Holds an NPListener in mode 0 and the second String argument in mode 1.
     */
    public final Object payload;

    public final String text;

    /**
     * Holds the NPAccount in mode 0 and the social manager in mode 1.
     */
    public final Object target;

    public final Activity activity;

    /**
     * Holds an NPBannerClickListener in mode 0 and an NPAuthListener in mode 1.
     */
    public final Object listener;

    /**
     * Holds an NPCloseListener in mode 0 and the NXPKakao object in mode 1.
     */
    public final Object extra;

    public final int mode;

    public SocialAuthTask(String str, NPAccount account, Activity activity, NPBannerClickListener listener, NPCloseListener npCloseListener, NPListener npListener) {
        this.mode = 0;
        this.text = str;
        this.target = account;
        this.activity = activity;
        this.listener = listener;
        this.extra = npCloseListener;
        this.payload = npListener;
    }

    public SocialAuthTask(NXPKakaoSocialManager kakaoSocialManager, Activity activity, NPAuthListener listener, NXPKakao kakao, String str, String extraText) {
        this.mode = 1;
        this.target = kakaoSocialManager;
        this.activity = activity;
        this.listener = listener;
        this.extra = kakao;
        this.text = str;
        this.payload = extraText;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // Casts the fields back to the types stored by the first constructor, which is the
                // only one that sets mode to 0.
                NPAccountJNISupport.showCommunityFromJson(text, (NPAccount) target, activity, (NPBannerClickListener) listener, (NPCloseListener) extra, (NPListener) payload);
                break;
            }
            default: {
                // The static call receives the stored manager as its first argument; the casts
                // match the second constructor, which sets mode to 1.
                NXPKakaoSocialManager.requestKakaoAuth((NXPKakaoSocialManager)this.target, this.activity, (NPAuthListener)listener, (NXPKakao)this.extra, this.text, (String)this.payload);
            }
        }
    }
}
