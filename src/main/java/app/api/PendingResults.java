/*
 * Collects one connection status and message per client key and completes the callback once the
 * count of reports reaches zero. The callback gets the messages map if all reports succeeded, or a
 * ServiceAvailabilityException carrying the statuses otherwise.
 */
package app.api;

import android.support.v4.util.ArrayMap;

import java.util.Map;
import java.util.Set;

import app.connection.ConnectionStatus;
import app.services.ServiceAvailabilityException;
import app.tasks.TaskSource;

public final class PendingResults {
    private TaskSource<Map<ClientKey<?>, String>> callback;
    private boolean hasFailure;
    private ArrayMap<ClientKey<?>, ConnectionStatus> results;
    private int remaining;
    private ArrayMap<ClientKey<?>, String> messages;

    /**
     * Waits for one result per key; the callback completes once all have come in.
     */
    public PendingResults(Iterable<ClientKey<?>> keys, TaskSource<Map<ClientKey<?>, String>> callback) {
        this.results = new ArrayMap<>();
        for (ClientKey<?> key : keys) {
            this.results.put(key, null);
        }
        this.messages = new ArrayMap<>();
        this.callback = callback;
        // Counted from the map, so duplicate input keys count once; the keys A, A, B give 2.
        this.remaining = this.results.size();
    }

    public final void onResult(ClientKey<?> clientKey, ConnectionStatus status, String message) {
        this.results.put(clientKey, status);
        this.messages.put(clientKey, message);
        // Each call decrements the count, even a repeated call for the same key, so the count can
        // reach zero before every key has reported. status must not be null.
        this.remaining--;
        if (!status.isSuccess()) {
            this.hasFailure = true;
        }
        // With no keys the callback never completes, because remaining starts at 0 and is only
        // checked after a decrement.
        if (this.remaining == 0) {
            if (this.hasFailure) {
                this.callback.setError(new ServiceAvailabilityException(this.results));
            } else {
                this.callback.setResult(this.messages);
            }
        }
    }

    public final Set<ClientKey<?>> getKeys() {
        return this.results.keySet();
    }
}
