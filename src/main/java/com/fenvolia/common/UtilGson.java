/*
 * Builds one Gson on the first request and returns that same instance afterwards.
 */
package com.fenvolia.common;

import com.google.gson.Gson;

public class UtilGson {
    private static Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }
}
