package app.services;

import android.support.v4.util.ArrayMap;

import app.api.ClientKey;
import app.connection.ConnectionStatus;

/**
 * Some apis are not available; it carries the status of each one.
 */
public class ServiceAvailabilityException extends Exception {
    public final ArrayMap<ClientKey<?>, ConnectionStatus> statuses;

    public ServiceAvailabilityException(ArrayMap<ClientKey<?>, ConnectionStatus> statuses) {
        this.statuses = statuses;
    }
}
