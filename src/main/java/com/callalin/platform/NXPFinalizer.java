/*
 * A single-method contract with no arguments and no result; each implementation decides what its
 * finalize clears.
 */
package com.callalin.platform;

/**
 * Resets one component's process-wide state. Components keep theirs in a static field named
 * "finalizer", which NXPDisposalUtil runs when the SDK is disposed.
 */
public interface NXPFinalizer {
    void finalize();
}
