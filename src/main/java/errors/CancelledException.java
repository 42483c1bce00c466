package errors;

/**
 * Marks a choice the user closed without answering. Unchecked, so that blockingGet rethrows it
 * as it is and DialogRx.handleError can stay silent about it.
 */
public class CancelledException extends RuntimeException {
    public CancelledException() {
        super("Cancelled");
    }
}
