/*
 * Runs an asynchronous job on a worker thread and keeps that thread busy until the job reports it
 * has finished: run starts startTask, then waits on a one-shot latch that onComplete releases.
 */
package com.callalin.core.concurrent;

import androidx.annotation.WorkerThread;

import com.callalin.core_ktx.core.log.ToyLog;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

/**
 * 비동기 태스크 완료 후 onComplete를 호출해서 대기중인 스레드가 즉시 동작을 할 수 있도록 함
 */
public abstract class NXPSimpleSerialTask implements Runnable {
    private final CountDownLatch countDownLatch = new CountDownLatch(1);

    @WorkerThread
    public abstract void startTask();

    public void onComplete() {
        countDownLatch.countDown();
    }

    @Override
    public void run() {
        try {
            startTask();
            // This returns at once if onComplete was already called inside startTask; if
            // onComplete is never called, the thread stays blocked here.
            countDownLatch.await();

        } catch (Exception e) {
            ToyLog.e("SerialTask exception [" + e.getLocalizedMessage() + "]",
                    "stackTrace", Arrays.toString(e.getStackTrace()));
        }
    }
}
