/*
 * Tests CallbackFutureTask's blocking waits and MainThreadRunner's dispatch. offMain runs each
 * blocking call on a fresh single-thread executor and waits for it there. That is needed because
 * the waits refuse the main thread, where Robolectric runs the test itself. The runner test checks
 * the order in which inline and posted work runs.
 */
package com.fenvolia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeoutException;

@RunWith(RobolectricTestRunner.class)
public class AsyncWaitTest {
    private static <T> T offMain(Callable<T> c) throws Exception {
        return Executors.newSingleThreadExecutor().submit(c).get();
    }

    @Test
    public void waitsForResultSetFromAnotherThread() throws Exception {
        // The callback gets the task and sets its result from a new thread; the 2000 ms wait
        // returns that value.
        String result = offMain(() -> CallbackFutureTask.getWithExceptionsStatic(2000,
                task -> new Thread(() -> task.setResult("done")).start()));
        assertEquals("done", result);
    }

    @Test
    public void timeoutThrowsOrGivesNull() throws Exception {
        // A callback that never sets a result makes the 50 ms wait end in TimeoutException;
        // getNoExceptionsStatic returns null in the same case.
        assertEquals("timeout", offMain(() -> {
            try {
                CallbackFutureTask.getWithExceptionsStatic(50, task -> { });
                return "result";
            } catch (TimeoutException e) {
                return "timeout";
            }
        }));
        assertNull(offMain(() -> CallbackFutureTask.getNoExceptionsStatic(50, task -> { })));
    }

    @Test
    public void refusesMainThread() throws Exception {
        try {
            // Called on the test's main thread, the wait must throw IllegalStateException before
            // any result matters.
            CallbackFutureTask.getWithExceptionsStatic(50, task -> task.setResult("x"));
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void mainThreadRunnerPostsUnlessImmediate() throws Exception {
        List<String> ran = new ArrayList<>();
        // Called from another thread, the work is posted to the main looper, so it runs only at
        // the idle below and records "main".
        offMain(() -> {
            new MainThreadRunner().runOnMainThread(() -> ran.add(Looper.myLooper() == Looper.getMainLooper() ? "main" : "other"));
            return null;
        });
        new MainThreadRunner().runOnMainThread(() -> ran.add("posted"));
        // From the main thread the work is still posted, unless setImmediate(true) makes it run
        // inline, before this line returns.
        new MainThreadRunner().setImmediate(true).runOnMainThread(() -> ran.add("inline"));
        assertEquals("[inline]", ran.toString());
        shadowOf(Looper.getMainLooper()).idle();
        // The inline entry comes first, then the posted ones in the order they were queued.
        assertEquals("[inline, main, posted]", ran.toString());
    }
}
