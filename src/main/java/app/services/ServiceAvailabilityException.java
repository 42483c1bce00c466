package app.services;

import android.support.v4.util.ArrayMap;

import java.util.Map;

import app.api.ClientKey;
import app.connection.ConnectionStatus;

/**
 * Some apis are not available; the message lists each failed one with its status code.
 */
public class ServiceAvailabilityException extends Exception {
    public ServiceAvailabilityException(ArrayMap<ClientKey<?>, ConnectionStatus> statuses) {
        super(failed(statuses));
    }

    private static String failed(ArrayMap<ClientKey<?>, ConnectionStatus> statuses) {
        StringBuilder message = new StringBuilder();
        for (Map.Entry<ClientKey<?>, ConnectionStatus> entry : statuses.entrySet()) {
            if (!entry.getValue().isSuccess()) {
                if (message.length() > 0) {
                    message.append("; ");
                }
                message.append(entry.getKey().getClientKey()).append(": ").append(entry.getValue().getStatusCode());
            }
        }
        return message.toString();
    }
}
