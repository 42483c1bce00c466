/*
 * Dagger factory that makes a single-thread executor whose thread comes from
 * BackgroundThreadFactory; get builds a new executor on each call rather than reusing one.
 */
package executors;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BackgroundExecutorFactory implements Factory {

    public static Executor createBackgroundExecutor() {
        // One thread runs submitted tasks one at a time, in submission order.
        ExecutorService service = Executors.newSingleThreadExecutor(BackgroundThreadFactory.INSTANCE);
        Preconditions.checkNotNull(service);
        return service;
    }

    @Override
    public final Object get() {
        return createBackgroundExecutor();
    }
}
