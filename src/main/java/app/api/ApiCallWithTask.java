package app.api;

import android.os.RemoteException;

import app.tasks.TaskSource;

/**
 * A call to a connected service whose outcome completes a task.
 */
public abstract class ApiCallWithTask<T> {
    public final int type;
    protected final TaskSource<T> taskSource;

    public ApiCallWithTask(int type, TaskSource<T> taskSource) {
        this.type = type;
        this.taskSource = taskSource;
    }

    public abstract void track(CallTracker tracker, boolean flag);

    public abstract void execute(ConnectionManager<?> connectionManager) throws RemoteException;
}
