/*
 * Defines the work that CallbackFutureTask runs: call() runs doOnStart and, if it returns true,
 * blocks until setResult releases the one-shot latch, then runs doAfterWait. doOnEnd runs on both
 * paths before the stored result is returned.
 */
package com.fenvolia.common;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

public abstract class CallbackTask<TArg extends TaskArgs, TProgress, TResult> implements Callable<TResult> {
    private TArg args;
    private TResult result;
    CountDownLatch countDownLatch;

    public CallbackTask(TArg args) {
        this.args = args;
        this.countDownLatch = new CountDownLatch(1);
    }

    public TArg getArgs() {
        return this.args;
    }

    @Override
    public TResult call() throws Exception {
        if (doOnStart(this.args)) {
            try {
                this.countDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            doAfterWait(this.args);
        }
        doOnEnd(this.args);
        return this.result;
    }

    public void setResult(TResult result) {
        this.result = result;
        // The latch has count 1, so only the first call releases the wait; later calls still
        // overwrite result.
        this.countDownLatch.countDown();
    }

    protected abstract boolean doOnStart(TArg arg) throws Exception;

    protected void doAfterWait(TArg arg) {
    }

    protected void doOnEnd(TArg arg) {
    }
}
