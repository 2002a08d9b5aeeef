/*
 * Holds two single-thread executors for log file I/O, reached through one eagerly created
 * instance. Each executor runs its tasks one at a time in submit order, so two writes, or two
 * read/delete tasks, never overlap. A write can still run at the same time as a read or delete on
 * the other executor.
 */
package com.callalin.datasdk.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One thread writes log files and one reads and deletes them, so each side keeps its order.
 */
public final class NPAExecutorService {
    private static final NPAExecutorService INSTANCE = new NPAExecutorService();
    private final ExecutorService inputDiskIoExecutorService = Executors.newSingleThreadExecutor();
    private final ExecutorService outputDiskIoExecutorService = Executors.newSingleThreadExecutor();

    public static NPAExecutorService getInstance() {
        return INSTANCE;
    }

    public ExecutorService getInputDiskIoExecutorService() {
        return inputDiskIoExecutorService;
    }

    public ExecutorService getOutputDiskIoExecutorService() {
        return outputDiskIoExecutorService;
    }
}
