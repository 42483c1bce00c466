package app.connection;

// The outcome of connecting to one service: 0 is success, anything else an error code.
public final class ConnectionStatus {
    private final int statusCode;

    public ConnectionStatus(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode == 0;
    }
}
