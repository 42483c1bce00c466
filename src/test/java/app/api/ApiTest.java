package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.internal.rj;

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

    private final ServiceApi<Opts> maps = new ServiceApi<>("maps");
    private final ServiceApi<Opts> drive = new ServiceApi<>("drive");
    private final Opts opts = new Opts();

    @Test
    public void keysEqualByApiAndOptionsUnlessDisabled() {
        assertEquals(new ClientKey<>(maps, opts), new ClientKey<>(maps, opts));
        assertEquals(new ClientKey<>(maps, opts).hashCode(), new ClientKey<>(maps, opts).hashCode());
        assertNotEquals(new ClientKey<>(maps, opts), new ClientKey<>(drive, opts));
        ClientKey<Opts> disabled = new ClientKey<>(maps);
        assertEquals(disabled, disabled);
        assertNotEquals(disabled, new ClientKey<>(maps));
    }

    @Test
    public void availabilityCompletesWhenAllResultsAreIn() {
        ClientKey<Opts> a = new ClientKey<>(maps, opts), b = new ClientKey<>(drive, opts);
        TaskSource<Map<ClientKey<?>, String>> ok = new TaskSource<>();
        PendingResults results = new PendingResults(Arrays.asList(a, b), ok);
        assertEquals(2, results.getKeys().size());
        results.onResult(a, new ConnectionStatus(0), "a ok");
        assertFalse(ok.isComplete());
        results.onResult(b, new ConnectionStatus(0), "b ok");
        assertEquals("b ok", ok.getResult().get(b));

        TaskSource<Map<ClientKey<?>, String>> failed = new TaskSource<>();
        PendingResults withFailure = new PendingResults(Arrays.asList(a, b), failed);
        withFailure.onResult(a, new ConnectionStatus(0), null);
        withFailure.onResult(b, new ConnectionStatus(16), null);
        assertTrue(failed.getError() instanceof ServiceAvailabilityException);
        assertEquals("drive: 16", failed.getError().getMessage());
    }

    @Test
    public void removingListenerReportsWhetherItWasRegistered() throws Exception {
        ConnectionManager<String> manager = new ConnectionManager<>("client");
        Object listener = new Object();
        manager.getRegisteredListeners().put(new ListenerKey<>(listener, "location"), listener);
        TaskSource<Boolean> removed = new TaskSource<>();
        new RemoveKeyCall(new ListenerKey<>(listener, "location"), removed).execute(manager);
        assertTrue(removed.getResult());
        assertTrue(manager.getRegisteredListeners().isEmpty());
        TaskSource<Boolean> unknown = new TaskSource<>();
        new RemoveKeyCall(new ListenerKey<>(new Object(), "location"), unknown).execute(manager);
        assertFalse(unknown.getResult());
    }

    @Test
    public void notifyTaskHandsResultOn() {
        rj result = new rj();
        rj[] got = new rj[1];
        new NotifyTask(r -> got[0] = r, result).run();
        assertSame(result, got[0]);
    }
}
