/*
 * One-shot completion holder guarded by its own monitor. setResult and trySetResult store a result
 * and setError stores an exception; after the first of these, later ones are rejected, and
 * getResult and getError read under the same lock.
 */
package app.tasks;

/**
 * Completes once, with a result or an error; the first one wins.
 */
public class TaskSource<T> {
    private boolean complete;
    private T result;
    private Exception error;

    public synchronized void setResult(T result) {
        if (!trySetResult(result)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    /**
     * Returns false instead of throwing once complete, so a caller can complete the task only if
     * nothing has yet, without catching.
     */
    public synchronized boolean trySetResult(T result) {
        if (complete) {
            return false;
        }
        this.result = result;
        complete = true;
        return true;
    }

    public synchronized void setError(Exception error) {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
        this.error = error;
        complete = true;
    }

    public synchronized T getResult() {
        return result;
    }

    public synchronized Exception getError() {
        return error;
    }
}
