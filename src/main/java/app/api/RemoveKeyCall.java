/*
 * Api call that removes a listener key from the connection manager's registered listeners and
 * resolves its task with whether the key was present. track does nothing for this call.
 */
package app.api;

import android.os.RemoteException;

import app.tasks.TaskSource;

public final class RemoveKeyCall extends ApiCallWithTask<Boolean> {
    private ListenerKey<?> listenerKey;

    public RemoveKeyCall(ListenerKey<?> listenerKey, TaskSource<Boolean> taskSource) {
        super(4, taskSource);
        this.listenerKey = listenerKey;
    }

    @Override
    public final void track(CallTracker tracker, boolean flag) {
    }

    @Override
    public final void execute(ConnectionManager<?> connectionManager) throws RemoteException {
        // remove returns the previous value, so a non-null result means the key was registered and
        // has now been removed.
        if (connectionManager.getRegisteredListeners().remove(this.listenerKey) != null) {
            connectionManager.getClient();
            this.taskSource.trySetResult(Boolean.TRUE);
            return;
        }
        this.taskSource.trySetResult(Boolean.FALSE);
    }
}
