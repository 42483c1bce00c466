/*
 * Checks the threads made by two executor factories: the single-thread factory must run tasks in
 * submission order on a thread named SingleThreadExecutor, and the background factory must lower
 * thread priority. Each task records what it sees into a CopyOnWriteArrayList, because workers
 * write while the test thread reads.
 */
package executors;

import static org.junit.Assert.assertEquals;

import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ExecutorFactoriesTest {
    /**
     * Shutting down and then awaiting termination, bounded at five seconds, makes every task
     * finish before the assertions read the list.
     */
    private static void run(ExecutorService executor, Runnable... tasks) throws Exception {
        for (Runnable task : tasks) executor.execute(task);
        executor.shutdown();
        executor.awaitTermination(5, TimeUnit.SECONDS);
    }

    @Test
    public void singleThreadRunsInOrderOnOneThread() throws Exception {
        List<String> seen = new CopyOnWriteArrayList<>();
        run((ExecutorService) SingleThreadExecutorFactory.createExecutor(),
                () -> seen.add("1 " + Thread.currentThread().getName()),
                () -> seen.add("2 " + Thread.currentThread().getName()));
        assertEquals("[1 SingleThreadExecutor, 2 SingleThreadExecutor]", seen.toString());
    }

    @Test
    public void backgroundExecutorLowersPriority() throws Exception {
        List<Integer> seen = new CopyOnWriteArrayList<>();
        // The priority is read inside the task so it reflects the worker thread, not the test
        // thread.
        run((ExecutorService) new BackgroundExecutorFactory().get(), () -> seen.add(Process.getThreadPriority(Process.myTid())));
        assertEquals(Process.THREAD_PRIORITY_BACKGROUND, (int) seen.get(0));
    }
}
