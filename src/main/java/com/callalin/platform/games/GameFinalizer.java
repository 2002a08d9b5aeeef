/*
 * Implements the platform finalizer hook by resetting the shared Games singleton.
 */
package com.callalin.platform.games;

import com.callalin.platform.NXPFinalizer;

public final class GameFinalizer implements NXPFinalizer {
    @Override
    public final void finalize() {
        Games.clearAll();
    }
}
