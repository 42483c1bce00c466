package app.api;

// Keeps track of the calls in flight.
public interface CallTracker {
}
