/*
 * Options shared by CallbackTask arguments: a null executor makes CallbackFutureTask use its
 * shared pool, and a null timeout makes it wait without limit. setTimeOutMillis returns this for
 * chaining.
 */
package com.fenvolia.common;

import java.util.concurrent.ExecutorService;

public abstract class TaskArgs {
    private ExecutorService executorService;
    private Integer timeOutMillis;

    public ExecutorService getExecutorService() {
        return this.executorService;
    }

    public Integer getTimeOutMillis() {
        return this.timeOutMillis;
    }

    public void setExecutorService(ExecutorService executorService) {
        this.executorService = executorService;
    }

    public TaskArgs setTimeOutMillis(Integer timeOutMillis) {
        this.timeOutMillis = timeOutMillis;
        return this;
    }
}
