package functions;

// A supplier that may throw.
public interface ThrowingSupplier<T> {
    T call() throws Exception;
}
