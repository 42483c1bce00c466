/*
 * Runs Runnables on the main thread through a Handler bound to the main looper, and can optionally
 * run them inline when the caller is already on the main thread.
 */
package com.fenvolia.common;

import android.os.Handler;
import android.os.Looper;

public class MainThreadRunner {
    private Handler handler;
    private boolean immediate;

    public MainThreadRunner() {
        if (Util.isMainThread()) {
            this.handler = new Handler();
        } else {
            this.handler = new Handler(Looper.getMainLooper());
        }
    }

    public void runOnMainThread(Runnable runnable) {
        if (this.handler != null) {
            if (isImmediate() && Util.isMainThread()) {
                // Only with immediate set does a main-thread caller run synchronously; otherwise
                // the runnable is queued and runs after the current message.
                runnable.run();
            } else {
                this.handler.post(runnable);
            }
        } else {
            runnable.run();
        }
    }

    public boolean isImmediate() {
        return this.immediate;
    }

    public MainThreadRunner setImmediate(boolean immediate) {
        this.immediate = immediate;
        return this;
    }
}
