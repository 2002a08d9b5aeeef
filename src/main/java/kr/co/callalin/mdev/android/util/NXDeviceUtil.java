/*
 * Checks connectivity through the system ConnectivityManager and answers false whenever the
 * service or an active network is missing.
 */
package kr.co.callalin.mdev.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Device state the SDK checks before it sends a request.
 */
public class NXDeviceUtil {

    /**
     * Whether the device has a connected network.
     */
    public static boolean isAvailableNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        // No active network gives null and so false; a network that exists but is not yet
        // connected also gives false through isConnected.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
