package errors;

/**
 * Marks a choice the user closed without answering.
 */
public class CancelledException extends RuntimeException {
}
