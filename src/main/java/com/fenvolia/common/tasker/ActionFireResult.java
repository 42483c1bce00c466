/*
 * Holds a success flag plus an optional error code and message. Callers read these three values
 * through the getters.
 */
package com.fenvolia.common.tasker;

/**
 * The outcome of firing an action.
 */
public class ActionFireResult {
    private final boolean success;
    private final String errorCode;
    private final String errorMessage;

    /**
     * A result made from the flag alone leaves the code and message null.
     */
    public ActionFireResult(boolean success) {
        this(success, null, null);
    }

    public ActionFireResult(boolean success, String errorCode, String errorMessage) {
        this.success = success;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * For example, an IllegalStateException with the message "no file" gives a failed result with
     * the code "IllegalStateException" and the message "no file".
     */
    public ActionFireResult(Throwable throwable) {
        this(false, throwable.getClass().getSimpleName(), throwable.getMessage());
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
