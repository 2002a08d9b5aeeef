package kr.co.callalin.npaccount.sns;

import android.os.Bundle;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.toy.listener.NPListener;

/**
 * Carries a listener, a locale manager and two strings into the manager's delete or leave guild chat
 * step when the refreshed player arrives.
 */
public final class KakaoSocialAuthListener implements NPAuthListener {
    // Selects which manager callback handles the result.
    public final int mode;
    public final NPListener listener;
    public final NXToyLocaleManager localeManager;
    public final String guildId;
    public final String worldId;

    public KakaoSocialAuthListener(NPListener listener, NXToyLocaleManager localeManager, String guildId, String worldId, int mode) {
        this.mode = mode;
        this.listener = listener;
        this.localeManager = localeManager;
        this.guildId = guildId;
        this.worldId = worldId;
    }

    @Override // kr.co.callalin.android.sns.NPAuthListener
    public final void onResult(int errorCode, String errorDetail, Bundle bundle) {
        // Only mode 0 deletes the guild chat. Any other value falls through to leaving it
        // with identical arguments.
        switch (this.mode) {
            case 0:
                NXPKakaoSocialManager.deleteGuildChatAfterRefresh(this.listener, this.localeManager, this.guildId, this.worldId, errorCode, errorDetail, bundle);
                break;
            default:
                NXPKakaoSocialManager.leaveGuildChatAfterRefresh(this.listener, this.localeManager, this.guildId, this.worldId, errorCode, errorDetail, bundle);
                break;
        }
    }
}
