package functions;

// A mapper that may throw.
public interface ThrowingFunction<T, R> {
    R call(T t) throws Exception;
}
