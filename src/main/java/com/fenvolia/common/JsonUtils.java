package com.fenvolia.common;

public final class JsonUtils {
    /**
     * Same as toJson2. Both serialize with the shared Gson from UtilGson.
     */
    public static final String toJsonString(Object obj) {
        l4.k_2.f(obj, "<this>");
        return toJson2(obj);
    }

    public static final String toJson2(Object obj) {
        l4.k_2.f(obj, "<this>");
        String json = UtilGson.getGson().toJson(obj);
        l4.k_2.e(json, "this.let { UtilGson.getGson().toJson(it) }");
        return json;
    }
}
