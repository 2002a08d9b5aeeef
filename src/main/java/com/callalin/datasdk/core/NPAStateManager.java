/*
 * Holds one process-wide integer for the engine's lifecycle state, read and written through a
 * single shared instance.
 */
package com.callalin.datasdk.core;

/**
 * States: 0 not initialized, 1 initializing, 2 ready, -1 initialization failed.
 */
public final class NPAStateManager {
    private static final NPAStateManager INSTANCE = new NPAStateManager();
    /**
     * volatile, so a state set on one thread is seen by the next read on any other; any int is
     * stored as given, with no check of the transition.
     */
    private volatile int currentState = 0;

    public static NPAStateManager getInstance() {
        return INSTANCE;
    }

    public int getCurrentState() {
        return currentState;
    }

    public void setCurrentState(int state) {
        currentState = state;
    }

    public boolean isReadyState() {
        return currentState == 2;
    }
}
