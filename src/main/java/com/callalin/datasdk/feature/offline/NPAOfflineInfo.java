/*
 * Holds one volatile on/off flag for offline mode in a shared instance; it starts off and stays as
 * last set.
 */
package com.callalin.datasdk.feature.offline;

/**
 * In offline mode the store keeps far more logs while they can't be sent.
 */
public final class NPAOfflineInfo {
    private static final NPAOfflineInfo INSTANCE = new NPAOfflineInfo();
    private volatile boolean offlineModeOn = false;

    public static NPAOfflineInfo getInstance() {
        return INSTANCE;
    }

    public boolean isOfflineModeOn() {
        return offlineModeOn;
    }

    public void setOfflineModeOn(boolean offlineModeOn) {
        this.offlineModeOn = offlineModeOn;
    }
}
