package app.connection;

// The outcome of connecting to one service: 0 is success, anything else an error code.
public final class ConnectionStatus {
    public static final int SUCCESS = 0;
    private final int statusCode;

    public ConnectionStatus(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isSuccess() {
        return statusCode == SUCCESS;
    }
}
