package executors;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

// Makes the thread of a single-thread executor that runs at background priority.
public enum BackgroundThreadFactory implements ThreadFactory {
    INSTANCE;

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(() -> {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            runnable.run();
        }, "BackgroundExecutor");
    }
}
