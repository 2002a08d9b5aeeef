package kr.co.callalin.npaccount.sns;

import android.app.Activity;

import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;

import kr.co.callalin.android.sns.kakao.NXPKakao;
import kr.co.callalin.npaccount.listener.NXPKakaoConnectionListener;

/**
 * Has no mode switch: every completed link validation goes to the manager's
 * linkAfterValidateLink, whatever the result.
 */
public final class KakaoSocialRequestListener implements NXToyRequestListener {
    public final String firstArg;
    public final String secondArg;
    public final String thirdArg;

    public final NXPKakaoSocialManager manager;

    public final NXPKakaoConnectionListener connectionListener;

    public final Activity activity;

    public final NXPKakao kakao;

    /**
     * The constructor's parameter order differs from the handler's argument order. The three
     * strings keep their relative order as firstArg, secondArg and thirdArg.
     */
    public KakaoSocialRequestListener(Activity activity, String str, String str2, String str3, NXPKakao kakao, NXPKakaoConnectionListener connectionListener, NXPKakaoSocialManager manager) {
        this.manager = manager;
        this.activity = activity;
        this.kakao = kakao;
        this.connectionListener = connectionListener;
        this.firstArg = str;
        this.secondArg = str2;
        this.thirdArg = str3;
    }

    @Override // com.callalin.core.requestpostman.interfaces.NXToyRequestListener
    public final void onComplete(NXToyResult result) {
        this.manager.linkAfterValidateLink(this.activity, this.kakao, this.connectionListener, this.firstArg, this.secondArg, this.thirdArg, result);
    }
}
