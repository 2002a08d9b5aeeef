/*
 * Makes one shared instance on first use with double-checked locking. The finalizer clears it, so
 * the next getInstance builds a new one.
 */
package kr.co.callalin.mdev.work;

import com.callalin.platform.NXPFinalizer;

/**
 * Holder of the SDK's job state; disposing the SDK drops the instance.
 */
public class NXPJobManager {
    /**
     * volatile, so a thread that sees a non-null instance outside the lock also sees a fully built
     * object.
     */
    private static volatile NXPJobManager instance;

    /**
     * NXPDisposalUtil finds this field by reflection under the exact name "finalizer".
     */
    private static NXPFinalizer finalizer = new NXPFinalizer() {
        @Override
        public void finalize() {
            // Only the reference is dropped; callers that still hold the old object keep using it.
            instance = null;
        }
    };

    private NXPJobManager() {
    }

    public static NXPJobManager getInstance() {
        if (instance == null) {
            synchronized (NXPJobManager.class) {
                if (instance == null) {
                    instance = new NXPJobManager();
                }
            }
        }
        return instance;
    }
}
