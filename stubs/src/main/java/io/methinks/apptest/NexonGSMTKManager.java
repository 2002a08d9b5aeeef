/*
 * Stand-in for the methinks app-test SDK (io.methinks.apptest), a vendor SDK that no registry serves: only the members
 * the account SDK calls. No methinks server is reached and no stream, survey or screenshot is made: it keeps the
 * context, the session that toyInitialize gave it and the NX logs handed to it after that (handledLogs).
 */
package io.methinks.apptest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class NexonGSMTKManager {
    public static final List<String> handledLogs = new CopyOnWriteArrayList<>();
    private static Context context;
    private static boolean surfaceViewScreenshot;
    private static Function1<? super String, Unit> debugMessageBlock;
    private static String guid;

    private NexonGSMTKManager() {
    }

    public static void initContext(Context appContext) {
        context = appContext;
    }

    public static void setUseSurfaceViewScreenshot(boolean use) {
        surfaceViewScreenshot = use;
    }

    public static void setupDebugMessageBlock(Function1<? super String, Unit> block) {
        debugMessageBlock = block;
    }

    public static void toyInitialize(String serviceId, String nxGuid, String nxToken, String serverURL,
                                     boolean useStreaming, boolean useSurvey, boolean useScreenshot, String env) {
        guid = nxGuid;
        if (debugMessageBlock != null) {
            debugMessageBlock.invoke("toyInitialize " + serviceId + " " + env);
        }
    }

    public static void handleNXLog(String nxLog) {
        if (context != null && guid != null) {
            handledLogs.add(nxLog);
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public static void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
