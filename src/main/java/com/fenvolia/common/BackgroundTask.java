package com.fenvolia.common;

/**
 * Work that starts on its own thread as soon as the task is created.
 */
public abstract class BackgroundTask {
    public BackgroundTask() {
        new Thread(this::runInBackground).start();
    }

    protected abstract void runInBackground();
}
