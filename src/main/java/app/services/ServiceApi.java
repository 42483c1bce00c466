package app.services;

/**
 * A named service api, configured by options of type O.
 */
public final class ServiceApi<O extends ServiceApi.Options> {
    private final String name;

    public ServiceApi(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    // What an api is configured with.
    public interface Options {
    }
}
