/*
 * Runs a CallbackTask on a thread pool as a FutureTask and lets a caller block for its result,
 * with an optional timeout. The CallbackTask is the callable, so its call() runs on the pool and
 * can sit on its latch until some code calls setResult; the caller's get then returns that result.
 * When the wait fails, setResult(null) is called so the worker stops waiting. FuncFutureTask
 * supplies a task whose start step hands itself to a callback, and the static helpers build one
 * with a timeout and wait for it.
 */
package com.fenvolia.common;

import callbacks.ActionCallback;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class CallbackFutureTask<TArg extends TaskArgs, TProgress, TResult, TCallbackTask extends CallbackTask<TArg, TProgress, TResult>> extends FutureTask<TResult> {
    /**
     * Shared fallback pool, created on first use under the class lock and kept for the life of the
     * class.
     */
    private static ExecutorService executorService;
    private TCallbackTask callbackTask;
    private ExecutorService executor;

    public static class FuncFutureTask<T> extends CallbackFutureTask<FuncFutureTask.FuncArgs, Void, Object, FuncFutureTask.FuncCallbackTask> {
        public FuncFutureTask(FuncCallbackTask funcCallbackTask) {
            super(funcCallbackTask);
        }

        public static class FuncArgs<T> extends TaskArgs {
            public ActionCallback<FuncCallbackTask> func;

            public FuncArgs(ActionCallback<FuncCallbackTask> func) {
                this.func = func;
            }
        }

        public static class FuncCallbackTask extends CallbackTask<FuncArgs, Void, Object> {
            public FuncCallbackTask(FuncArgs funcArgs) {
                super(funcArgs);
            }

            @Override
            protected boolean doOnStart(FuncArgs funcArgs) throws Exception {
                // The callback receives this task and must call setResult to release the wait in
                // call(); returning true is what makes call() wait at all.
                funcArgs.func.run(this);
                return true;
            }
        }
    }

    public CallbackFutureTask(TCallbackTask callbackTask) {
        super(callbackTask);
        this.callbackTask = callbackTask;
        // A null executor in the args makes execute() fall back to the shared cached pool.
        this.executor = callbackTask.getArgs().getExecutorService();
    }

    private static synchronized ExecutorService getExecutorService() {
        if (executorService == null) {
            executorService = Executors.newCachedThreadPool();
        }
        return executorService;
    }

    public void execute() {
        if (this.executor == null) {
            getExecutorService().execute(this);
        } else {
            this.executor.execute(this);
        }
    }

    public TResult getWithExceptions() throws ExecutionException, TimeoutException {
        if (Util.isMainThread()) {
            throw new IllegalStateException("Can't run on UI thread");
        }
        TArg args = this.callbackTask.getArgs();
        try {
            // Each call submits the task again; FutureTask runs its callable at most once, so
            // repeat calls just wait for the same outcome.
            execute();
            if (args.getTimeOutMillis() != null) {
                // With a timeout set, a slow task raises TimeoutException here instead of blocking
                // without limit.
                return super.get(args.getTimeOutMillis().intValue(), TimeUnit.MILLISECONDS);
            }
            return super.get();
        } catch (InterruptedException e) {
            // An interrupted wait releases the worker and yields null instead of throwing.
            finalizeWithCallbableError(args);
            return null;
        } catch (ExecutionException e) {
            finalizeWithCallbableError(args);
            throw e;
        } catch (TimeoutException e) {
            finalizeWithCallbableError(args);
            throw e;
        }
    }

    public void finalizeWithCallbableError(TArg args) {
        // Counting down the task's latch frees a worker blocked in CallbackTask.call(), which then
        // returns null as its result.
        this.callbackTask.setResult(null);
    }

    protected TCallbackTask getCallbackTask() {
        return this.callbackTask;
    }

    public TResult getNoExceptions() {
        TResult result = null;
        try {
            // Both failures collapse into null, so a null result can mean failure, timeout or a
            // task that set null itself.
            result = getWithExceptions();
        } catch (ExecutionException | TimeoutException e) {
        }
        return result;
    }

    public TResult getWithTimeout() throws TimeoutException {
        try {
            return getWithExceptions();
        } catch (ExecutionException e) {
            return null;
        }
    }

    private static <T> FuncFutureTask<T> getCallbackFuncTask(int timeoutMillis, ActionCallback<FuncFutureTask.FuncCallbackTask> func) {
        FuncFutureTask.FuncArgs funcArgs = new FuncFutureTask.FuncArgs(func);
        funcArgs.setTimeOutMillis(Integer.valueOf(timeoutMillis));
        return new FuncFutureTask(new FuncFutureTask.FuncCallbackTask(funcArgs));
    }

    public static <T> T getNoExceptionsStatic(int timeoutMillis, ActionCallback<FuncFutureTask.FuncCallbackTask> func) {
        // Example: with timeoutMillis 5000 and a func that calls setResult("ok"), the result is
        // "ok"; if setResult is not called within 5000 ms, the result is null.
        return (T) getCallbackFuncTask(timeoutMillis, func).getNoExceptions();
    }

    public static <T> T getWithExceptionsStatic(int timeoutMillis, ActionCallback<FuncFutureTask.FuncCallbackTask> func) throws TimeoutException, ExecutionException {
        return (T) getCallbackFuncTask(timeoutMillis, func).getWithExceptions();
    }
}
