package auth.callbacks;

import com.kakaogame.KGResultCallback;

import kr.co.callalin.android.sns.NPAuthListener;

/*
 * Kakao Game result callback holding the listener to notify.
 */
public final class KakaoAuthCallback implements KGResultCallback {
    /**
     * The only state of this class, set by the constructor and never reassigned.
     */
    public final NPAuthListener listener;

    public KakaoAuthCallback(NPAuthListener listener) {
        this.listener = listener;
    }


}
