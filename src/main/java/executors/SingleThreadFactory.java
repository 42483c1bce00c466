package executors;

import java.util.concurrent.ThreadFactory;

// Makes the thread of a single-thread executor.
public enum SingleThreadFactory implements ThreadFactory {
    INSTANCE;

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "SingleThreadExecutor");
    }
}
