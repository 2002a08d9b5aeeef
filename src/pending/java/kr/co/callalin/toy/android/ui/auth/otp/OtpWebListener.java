package kr.co.callalin.toy.android.ui.auth.otp;

import kr.co.callalin.mdev.android.web.NXPWebSchemeActionListener;
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;
import kr.co.callalin.npaccount.listener.NPCloseListener;

/**
 * {@link NXPNexonOtp} 의 NPCloseListener / NXPWebSchemeActionListener 통합 listener.
 * close 는 mode 와 무관하게 한 곳으로, scheme action 은 mode 1 / 2 / 그 외 에 따라 각각 다른 처리로 위임.
 */
public final class OtpWebListener implements NPCloseListener, NXPWebSchemeActionListener {

    public final NXPNexonOtp otp;
    public final int mode;

    public OtpWebListener(NXPNexonOtp otp, int mode) {
        this.otp = otp;
        this.mode = mode;
    }

    @Override
    public void onClose(NXToyCloseResult closeResult) {
        // Close handling ignores mode, so an instance built for credential or migration pages
        // still reports closes through processAuthWebClose.
        NXPNexonOtp.processAuthWebClose(otp, closeResult);
    }

    @Override
    public void actionPerformed(String action, String value) {
        // Mode 0 and any value other than 1 or 2 both fall through to processAuthWebScheme.
        switch (mode) {
            case 1:
                NXPNexonOtp.processCredentialWebScheme(otp, action, value);
                break;
            case 2:
                NXPNexonOtp.processMigrationWebScheme(otp, action, value);
                break;
            default:
                NXPNexonOtp.processAuthWebScheme(otp, action, value);
                break;
        }
    }
}
