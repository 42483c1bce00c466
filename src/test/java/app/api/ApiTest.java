/*
 * Exercises the client plumbing of app.api. It checks ClientKey equality, how PendingResults
 * completes a TaskSource once every listed key has reported, and how RemoveKeyCall removes a
 * listener from a ConnectionManager and reports whether one was there. Results are read straight
 * from the TaskSource after each call.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

import app.connection.ConnectionStatus;
import app.services.ServiceApi;
import app.services.ServiceAvailabilityException;
import app.tasks.TaskSource;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    static class Opts implements ServiceApi.Options {
    }

    private final ServiceApi<Opts> first = new ServiceApi<>("first");
    private final ServiceApi<Opts> second = new ServiceApi<>("second");
    /**
     * The same Opts object goes into every key, so only the ServiceApi differs between the keys
     * compared here.
     */
    private final Opts opts = new Opts();

    @Test
    public void keysEqualByApiAndOptions() {
        assertEquals(new ClientKey<>(first, opts), new ClientKey<>(first, opts));
        assertEquals(new ClientKey<>(first, opts).hashCode(), new ClientKey<>(first, opts).hashCode());
        // Same options, different api name: the keys must differ.
        assertNotEquals(new ClientKey<>(first, opts), new ClientKey<>(second, opts));
    }

    @Test
    public void availabilityCompletesWhenAllResultsAreIn() {
        ClientKey<Opts> a = new ClientKey<>(first, opts), b = new ClientKey<>(second, opts);
        TaskSource<Map<ClientKey<?>, String>> ok = new TaskSource<>();
        PendingResults results = new PendingResults(Arrays.asList(a, b), ok);
        assertEquals(2, results.getKeys().size());
        results.onResult(a, new ConnectionStatus(0), "a ok");
        // With one of two keys reported, the source still has no result.
        assertNull(ok.getResult());
        results.onResult(b, new ConnectionStatus(0), "b ok");
        // Both reported with status 0, so the map holds each key's value, here "b ok" for b.
        assertEquals("b ok", ok.getResult().get(b));

        TaskSource<Map<ClientKey<?>, String>> failed = new TaskSource<>();
        PendingResults withFailure = new PendingResults(Arrays.asList(a, b), failed);
        withFailure.onResult(a, new ConnectionStatus(0), null);
        // A status of 16 makes the whole source fail with ServiceAvailabilityException instead of
        // giving a map. The exception keeps each key's status, so a still shows success.
        withFailure.onResult(b, new ConnectionStatus(16), null);
        ServiceAvailabilityException error = (ServiceAvailabilityException) failed.getError();
        assertTrue(error.statuses.get(a).isSuccess());
        assertFalse(error.statuses.get(b).isSuccess());
    }

    @Test
    public void removingListenerReportsWhetherItWasRegistered() throws Exception {
        ConnectionManager<String> manager = new ConnectionManager<>("client");
        Object listener = new Object();
        // The listener is put straight into the map under a ListenerKey of the object and the
        // "location" tag.
        manager.getRegisteredListeners().put(new ListenerKey<>(listener, "location"), listener);
        TaskSource<Boolean> removed = new TaskSource<>();
        // A new ListenerKey built from the same object and tag still finds the entry, so keys
        // match by content, not by identity.
        new RemoveKeyCall(new ListenerKey<>(listener, "location"), removed).execute(manager);
        assertTrue(removed.getResult());
        assertTrue(manager.getRegisteredListeners().isEmpty());
        TaskSource<Boolean> unknown = new TaskSource<>();
        // A key for an object that was never registered yields false.
        new RemoveKeyCall(new ListenerKey<>(new Object(), "location"), unknown).execute(manager);
        assertFalse(unknown.getResult());
    }
}
