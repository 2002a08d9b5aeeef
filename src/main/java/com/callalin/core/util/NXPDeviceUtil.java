/*
 * Requests the app set ID from Google Play services and reports the outcome to an
 * NXPDeviceListener. On success it first stores scope and ID in NXPDevice; on failure it passes an
 * error code that separates exceptions from cancellation.
 */
package com.callalin.core.util;

import android.content.Context;

import com.callalin.core.android.NXPDevice;
import com.callalin.core.android.NXPDeviceListener;
import com.callalin.core_ktx.core.NXPErrorCode;
import com.google.android.gms.appset.AppSet;
import com.google.android.gms.appset.AppSetIdInfo;

public class NXPDeviceUtil {

    /**
     * Asks Google Play services for the app set ID, keeps it in NXPDevice and tells the listener.
     * The listener is called on the main thread.
     */
    public static void processGetAppSetId(Context context, final NXPDeviceListener listener) {
        try {
            AppSet.getClient(context).getAppSetIdInfo()
                    .addOnSuccessListener((AppSetIdInfo info) -> {
                        // Stored before the listener runs, so the listener can already read the ID
                        // from NXPDevice.
                        NXPDevice.INSTANCE.setAppSetIdInfo(info.getScope(), info.getId());
                        listener.onSuccessGetAppSetId(info.getScope(), info.getId());
                    })
                    .addOnFailureListener(e -> listener.onFailureGetAppSetId(
                            NXPErrorCode.ID_FOR_VENDOR_EXCEPTION.getCode(), String.valueOf(e.getMessage())))
                    .addOnCanceledListener(() -> listener.onFailureGetAppSetId(
                            NXPErrorCode.ID_FOR_VENDOR_CANCEL.getCode(), "canceled"));
        } catch (Exception e) {
            // String.valueOf turns a null message into the text "null", so the listener always
            // gets a non-null string.
            listener.onFailureGetAppSetId(NXPErrorCode.ID_FOR_VENDOR_EXCEPTION.getCode(), String.valueOf(e.getMessage()));
        }
    }
}
