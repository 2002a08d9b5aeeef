/*
 * Routes callbacks from the settings web dialog back into NXPTrustedDevice: closing goes to
 * onSettingsClosed, and scheme actions go to the handler picked by the action number fixed at
 * construction.
 */
package kr.co.callalin.npaccount.security.device;

import kr.co.callalin.mdev.android.web.NXPWebSchemeActionListener;
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;
import kr.co.callalin.npaccount.listener.NPCloseListener;

public final class TrustedDeviceActionListener implements NPCloseListener, NXPWebSchemeActionListener {

    public final int action;
    public final NXPTrustedDevice device;

    public TrustedDeviceActionListener(NXPTrustedDevice device, int action) {
        this.action = action;
        this.device = device;
    }

    @Override
    public void onClose(NXToyCloseResult result) {
        NXPTrustedDevice.onSettingsClosed(device, result);
    }

    @Override
    public void actionPerformed(String scheme, String query) {
        // Action 1 is registration, 2 is deletion, and any other value, including 3, closes the
        // web view.
        switch (action) {
            case 1:
                NXPTrustedDevice.onDeviceRegistered(device, scheme, query);
                break;

            case 2:
                NXPTrustedDevice.onDeviceDeleted(device, scheme, query);
                break;

            default:
                NXPTrustedDevice.onCloseWebView(device, scheme, query);
                break;
        }
    }

}
