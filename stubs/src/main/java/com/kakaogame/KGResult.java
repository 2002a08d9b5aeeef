/*
 * Stand-in for the Kakao Games SDK (com.kakaogame), a vendor SDK that no registry serves: only the members the
 * account SDK calls. It keeps the session, the local player and its settings in memory; a login makes a player of
 * its own (no Kakao server is reached). Results come back on the main thread.
 */
package com.kakaogame;

public class KGResult<T> {
    public static final int SUCCESS = 200;
    public static final int NOT_INITIALIZED = 3002;
    public static final int NOT_AUTHORIZED = 401;
    public static final int NOT_FOUND = 404;

    private final int code;
    private final String description;
    private final T content;

    KGResult(int code, String description, T content) {
        this.code = code;
        this.description = description;
        this.content = content;
    }

    public boolean isSuccess() {
        return code == SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getMessage() {
        return description;
    }

    public T getContent() {
        return content;
    }

    static <T> void deliver(KGResultCallback<T> callback, int code, String description, T content) {
        KGSession.mainHandler.post(() -> callback.onResult(new KGResult<>(code, description, content)));
    }

    /** Answers NOT_AUTHORIZED unless a player is logged in; true if it did. */
    static boolean refuseLoggedOut(KGResultCallback<?> callback) {
        if (KGSession.isLoggedIn()) {
            return false;
        }
        deliver(callback, NOT_AUTHORIZED, "not logged in", null);
        return true;
    }
}
