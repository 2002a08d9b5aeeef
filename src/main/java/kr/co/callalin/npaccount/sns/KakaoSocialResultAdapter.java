package kr.co.callalin.npaccount.sns;

import android.app.Activity;
import android.content.Context;

import com.callalin.core.requestpostman.result.NXToyResult;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.kakao.NXPKakao;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.listener.NXPKakaoConnectionListener;
import kr.co.callalin.toy.listener.NPListener;

/**
 * Routes one popup result to one of two steps of NXPKakaoSocialManager (disconnect, connect). The untyped
 * fields are cast only when the result arrives, so a wrong type fails then, not at construction.
 */
public final class KakaoSocialResultAdapter implements NPListener {
    // Selects which manager callback handles the result.
    public final int mode;

    public final Object listener;

    public final NXPKakao kakao;

    public final Context context;

    public final Object extra;

    public KakaoSocialResultAdapter(Object listener, NXPKakao kakao, Context context, Object extra, int mode) {
        this.mode = mode;
        this.listener = listener;
        this.kakao = kakao;
        this.context = context;
        this.extra = extra;
    }

    @Override // kr.co.callalin.toy.listener.NPListener
    public final void onResult(NXToyResult popupResult) {
        // Mode 0 needs an NPListener and an NXToyLocaleManager. Any other value needs an
        // NXPKakaoConnectionListener, an Activity context and an NPAuthListener, or the cast
        // throws ClassCastException.
        switch (this.mode) {
            case 0:
                NXPKakaoSocialManager.disconnectAfterPopup((NPListener) this.listener, this.kakao, this.context, (NXToyLocaleManager) this.extra, popupResult);
                break;
            default:
                NXPKakaoSocialManager.loginAfterConnectPopup((NXPKakaoConnectionListener) this.listener, this.kakao, (Activity) this.context, (NPAuthListener) this.extra, popupResult);
                break;
        }
    }
}
