/*
 * Identifies an API client by its service api and options, for use as a map key. The hash is
 * computed once from both in the constructor. A key whose disabled flag is set equals no other
 * instance, only itself.
 */
package app.api;

import java.util.Arrays;
import java.util.Objects;

import app.services.ServiceApi;

public final class ClientKey<O extends ServiceApi.Options> {
    private ServiceApi<O> client;
    private boolean disabled;
    private int hash;
    private O options;

    // Keys of one api with equal options are equal.
    public ClientKey(ServiceApi<O> client, O options) {
        this.client = client;
        this.options = options;
        this.hash = Arrays.hashCode(new Object[]{client, options});
    }

    public final String getClientKey() {
        return this.client.getName();
    }

    @Override
    public final boolean equals(Object object) {
        // The identity check runs first, so even a disabled key equals itself.
        if (object == this) {
            return true;
        }
        if (!(object instanceof ClientKey)) {
            return false;
        }
        ClientKey clientKey = (ClientKey) object;
        return !this.disabled && !clientKey.disabled && Objects.equals(this.client, clientKey.client) && Objects.equals(this.options, clientKey.options);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }
}
