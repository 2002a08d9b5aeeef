/*
 * Stand-in for the maker's NGSM security module (com.callalin.ngsm), a native device/security module that is not
 * rebuilt: only the members the account SDK calls. Init and Run answer at once; no check runs. GetNgsmToken gives a
 * token made from the npa code and the user id, and the module's error code E5000 when there is no user.
 */
package com.callalin.ngsm;

import android.app.Activity;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class Ngsm {
    public interface OnInitListener {
        void onInit(NgsmResult result);
    }

    public interface OnRunListener {
        void onRun(NgsmResult result);
    }

    /** Read by callers to load the class before the reflective token call. */
    public static int a = 1;

    private static final Ngsm INSTANCE = new Ngsm();

    private int serviceId;
    private boolean paused;

    public static Ngsm getInst() {
        return INSTANCE;
    }

    public String getNativeVersion() {
        return "stand-in";
    }

    public void ngsmInit(Activity activity, int serviceId, OnInitListener listener) {
        this.serviceId = serviceId;
        listener.onInit(new NgsmResult(true, 0, "init " + serviceId));
    }

    public void ngsmRun(String npaCode, String guid, OnRunListener listener) {
        if (serviceId == 0) {
            listener.onRun(new NgsmResult(false, 1, "not initialized"));
            return;
        }
        listener.onRun(new NgsmResult(true, 0, "run " + guid));
    }

    public void ngsmPause() {
        paused = true;
    }

    public void ngsmResume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    public String GetNgsmToken(String npaCode, String userId) {
        if (userId == null || userId.isEmpty()) {
            return "E5000";
        }
        return Base64.getUrlEncoder().withoutPadding()
                .encodeToString((npaCode + ":" + userId).getBytes(StandardCharsets.UTF_8));
    }
}
