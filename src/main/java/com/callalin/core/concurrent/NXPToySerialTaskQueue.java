/*
 * Runs NXPToySerialTask jobs one after another on a single worker thread. Each task's run blocks
 * until its onComplete, so a queued task starts only after the previous one completes. Both
 * shutdown methods drop the executor, and a later submit creates a fresh one. Every read or write
 * of the executor field happens under lock.
 */
package com.callalin.core.concurrent;

import com.callalin.core_ktx.core.log.ToyLog;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class NXPToySerialTaskQueue {
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Object lock = new Object();

    public void shutdown() {
        synchronized (lock) {
            if (null != executor) {
                ToyLog.dd(executor + " shutdown.");
                executor.shutdown();
                executor = null;
            }
        }
    }

    public List<Runnable> shutdownNow() {
        synchronized (lock) {
            if (null == executor) {
                // Returns an empty list instead of null when the executor has already been shut
                // down.
                return Collections.emptyList();
            }
            ToyLog.dd(executor + " shutdownNow.");
            // Returns the tasks that were queued but had not started yet.
            List<Runnable> runnableList = executor.shutdownNow();
            executor = null;
            return runnableList;
        }
    }

    public Future<?> submit(NXPToySerialTask<?, ?> task) {
        synchronized (lock) {
            if (null == executor) {
                executor = Executors.newSingleThreadExecutor();
            }
            ToyLog.dd(executor + " submit. task:" + task);
            return executor.submit(task);
        }
    }
}
