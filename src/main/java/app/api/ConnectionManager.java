package app.api;

import java.util.HashMap;
import java.util.Map;

/**
 * A connected client with the listeners registered on it.
 */
public class ConnectionManager<C> {
    private final C client;
    private final Map<ListenerKey<?>, Object> registeredListeners = new HashMap<>();

    public ConnectionManager(C client) {
        this.client = client;
    }

    public C getClient() {
        return client;
    }

    // The registered listeners by key.
    public Map<ListenerKey<?>, Object> getRegisteredListeners() {
        return registeredListeners;
    }
}
