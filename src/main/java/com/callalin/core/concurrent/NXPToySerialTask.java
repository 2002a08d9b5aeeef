/*
 * Runs an asynchronous job that carries a callback and a result: run starts startTask and waits on
 * a one-shot latch. onComplete(result) posts dispatchResult(callback, result) to the main handler
 * and then releases the latch. Subclasses decide how the result reaches the callback.
 */
package com.callalin.core.concurrent;

import androidx.annotation.WorkerThread;

import com.callalin.core_ktx.core.log.ToyLog;
import com.callalin.core.util.NXActivityUtil;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

public abstract class NXPToySerialTask<T, R> implements Runnable {
    private final T callback;
    private final CountDownLatch countDownLatch = new CountDownLatch(1);

    public NXPToySerialTask(final T callback) {
        this.callback = callback;
    }

    public abstract void dispatchResult(final T callback, final R result);

    @WorkerThread
    public abstract void startTask();

    private void dispatchCallbackResult(final R result) {
        dispatchResult(callback, result);
    }

    public void onComplete(final R result) {
        // 결과 전달은 메인 스레드에서 수행
        NXActivityUtil.getMainHandler().post(() -> dispatchCallbackResult(result));
        countDownLatch.countDown();
    }

    @Override
    public void run() {
        try {
            startTask();
            countDownLatch.await();

        } catch (Exception e) {
            ToyLog.e("SerialTask exception [" + e.getLocalizedMessage() + "]",
                    "stackTrace", Arrays.toString(e.getStackTrace()));
        }
    }
}
