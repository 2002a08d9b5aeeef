/*
 * Stand-in for the maker's NGS-X security module (com.callalin.ngsx), a native device/security module that is not
 * rebuilt: only the members the account SDK calls. Init and Run answer at once with success; no check runs. A
 * detection is reported only when a caller (a test) calls detect(...), and goes to the registered listener.
 */
package com.callalin.ngsx;

import android.app.Activity;

public final class NgsX {
    public interface InitCallbackListener {
        void onResult(Result result);
    }

    public interface RunCallbackListener {
        void onResult(Result result);
    }

    public interface DetectCallbackListener {
        void onDetect(Result result);
    }

    public static final class Result {
        private final boolean ok;
        private final int code;
        private final String message;

        public Result(boolean ok, int code, String message) {
            this.ok = ok;
            this.code = code;
            this.message = message;
        }

        public boolean IsOK() {
            return ok;
        }

        public int Code() {
            return code;
        }

        public String Message() {
            return message;
        }
    }

    private static final NgsX INSTANCE = new NgsX();

    private int serviceId;
    private String guid;
    private boolean paused;
    private DetectCallbackListener detectListener;

    public static NgsX getInst() {
        return INSTANCE;
    }

    public String GetVersion() {
        return "stand-in";
    }

    public void Init(Activity activity, int serviceId, InitCallbackListener listener) {
        this.serviceId = serviceId;
        listener.onResult(new Result(true, 0, "init " + serviceId));
    }

    public void Run(String guid, String npaCode, RunCallbackListener listener) {
        if (serviceId == 0) {
            listener.onResult(new Result(false, 1, "not initialized"));
            return;
        }
        this.guid = guid;
        listener.onResult(new Result(true, 0, "run " + guid));
    }

    public void Pause() {
        paused = true;
    }

    public void Resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    public void RegisterDetectListener(DetectCallbackListener listener) {
        this.detectListener = listener;
    }

    /** Reports a detection to the registered listener, as the module does when its check finds one. */
    public void detect(int code, String message) {
        if (detectListener != null) {
            detectListener.onDetect(new Result(false, code, message));
        }
    }
}
