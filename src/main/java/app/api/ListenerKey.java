/*
 * Map key for a registered listener: equality uses the listener's identity plus the type string's
 * equals, and hashCode matches by using identityHashCode.
 */
package app.api;

/**
 * Names one registered listener: the same listener object under the same type.
 */
public final class ListenerKey<L> {
    private final L listener;
    private final String type;

    public ListenerKey(L listener, String type) {
        this.listener = listener;
        this.type = type;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ListenerKey)) {
            return false;
        }
        ListenerKey<?> other = (ListenerKey<?>) object;
        // Two distinct but equal listener objects are different keys; type must be non-null or
        // equals and hashCode throw.
        return listener == other.listener && type.equals(other.type);
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(listener) * 31 + type.hashCode();
    }
}
