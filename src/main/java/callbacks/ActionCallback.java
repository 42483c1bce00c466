package callbacks;

// A one-argument callback.
public interface ActionCallback<T> {
    void run(T t);
}
