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
    public final String playerId;
    public final String memberKey;
    public final String accessToken;

    public final NXPKakaoSocialManager manager;

    public final NXPKakaoConnectionListener connectionListener;

    public final Activity activity;

    public final NXPKakao kakao;

    /**
     * The constructor's parameter order differs from the handler's argument order. The three
     * strings keep their relative order as playerId, memberKey and accessToken.
     */
    public KakaoSocialRequestListener(Activity activity, String playerId, String memberKey, String accessToken, NXPKakao kakao, NXPKakaoConnectionListener connectionListener, NXPKakaoSocialManager manager) {
        this.manager = manager;
        this.activity = activity;
        this.kakao = kakao;
        this.connectionListener = connectionListener;
        this.playerId = playerId;
        this.memberKey = memberKey;
        this.accessToken = accessToken;
    }

    @Override // com.callalin.core.requestpostman.interfaces.NXToyRequestListener
    public final void onComplete(NXToyResult result) {
        this.manager.linkAfterValidateLink(this.activity, this.kakao, this.connectionListener, this.playerId, this.memberKey, this.accessToken, result);
    }
}
