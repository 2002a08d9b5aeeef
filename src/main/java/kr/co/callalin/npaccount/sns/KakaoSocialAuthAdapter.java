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
    public final String guildId;
    public final String playerId;
    public final String nickname;
    public final String worldId;
    public final String profileImageUrl;

    public final NXPKakaoSocialManager manager;

    public final NPListener listener;

    public final NXToyLocaleManager localeManager;

    public final Activity activity;

    public final NXPKakao kakao;

    /**
     * The five strings are stored in order as guildId to profileImageUrl and passed on in that order.
     * Swapping arguments here changes what the handler receives.
     */
    public KakaoSocialAuthAdapter(NXPKakaoSocialManager manager, NPListener listener, NXToyLocaleManager localeManager, Activity activity, NXPKakao kakao, String guildId, String playerId, String nickname, String worldId, String profileImageUrl, int mode) {
        this.mode = mode;
        this.manager = manager;
        this.listener = listener;
        this.localeManager = localeManager;
        this.activity = activity;
        this.kakao = kakao;
        this.guildId = guildId;
        this.playerId = playerId;
        this.nickname = nickname;
        this.worldId = worldId;
        this.profileImageUrl = profileImageUrl;
    }

    @Override // kr.co.callalin.android.sns.NPAuthListener
    public final void onResult(int errorCode, String errorDetail, Bundle bundle) {
        // Mode 0 is the nickname agreement result. Every other value, including negatives, is the
        // guild chat agreement result, with the same arguments.
        switch (this.mode) {
            case 0:
                this.manager.joinGuildChatAfterAgreement(this.listener, this.localeManager, this.activity, this.kakao, this.guildId, this.playerId, this.nickname, this.worldId, this.profileImageUrl, errorCode, errorDetail);
                break;
            default:
                this.manager.joinGuildChatAfterGuildChatAgreement(this.listener, this.localeManager, this.activity, this.kakao, this.guildId, this.playerId, this.nickname, this.worldId, this.profileImageUrl, errorCode, errorDetail);
                break;
        }
    }
}
