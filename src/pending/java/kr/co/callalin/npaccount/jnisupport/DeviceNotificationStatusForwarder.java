/*
 * Relays permission and notification-status callbacks to static NPAccountJNISupport methods. The
 * receiver is stored as Object and cast at each callback, so it has to be of the type that
 * callback expects, or a ClassCastException is thrown when that callback fires.
 */
package kr.co.callalin.npaccount.jnisupport;

import kr.co.callalin.npaccount.jnisupport.listener.NXPDeviceNotificationStatusListenerForEngine;
import kr.co.callalin.npaccount.listener.NPRuntimePermissionListener;
import kr.co.callalin.npaccount.listener.NXPDeviceNotificationStatusListener;
import kr.co.callalin.npaccount.push.NPDeviceNotificationStatus;

public final class DeviceNotificationStatusForwarder implements NXPDeviceNotificationStatusListener,
        NPRuntimePermissionListener {
    /**
     * Expected to be an NPRuntimePermissionListenerJNISupport for permission results and an
     * NXPDeviceNotificationStatusListenerForEngine for status results.
     */
    public final Object receiver;
    /**
     * Used only by the notification-status callback; the permission callback ignores it.
     */
    public final int mode;

    @Override
    public void onResult(int i, String[] permissions, int[] grantResults) {
        NPAccountJNISupport$71.relayRuntimePermissionResult((NPRuntimePermissionListenerJNISupport)receiver, i, permissions, grantResults);
    }

    @Override
    public void onResult(NPDeviceNotificationStatus npDeviceNotificationStatus) {
        // The notification status goes to one of two relays, chosen by mode.
        switch (mode) {
            default:
                NPAccountJNISupport.relayDeviceNotificationStatusResult((NXPDeviceNotificationStatusListenerForEngine)receiver, npDeviceNotificationStatus);
                break;
            // Mode 0 takes the open-settings relay; any other value takes the status relay above.
            case 0:
                NPAccountJNISupport.relayOpenDeviceNotificationResult((NXPDeviceNotificationStatusListenerForEngine)receiver, npDeviceNotificationStatus);
        }
    }

    public DeviceNotificationStatusForwarder(Object receiver, int mode) {
        this.mode = mode;

        this.receiver = receiver;
    }
}
