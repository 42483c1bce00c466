/*
 * Turns any non-null object into a JSON string with the shared Gson from UtilGson; toJsonString
 * only forwards to toJson2.
 */
package com.fenvolia.common;

import kotlin.jvm.internal.Intrinsics;

public final class JsonUtils {
    public static final String toJsonString(Object value) {
        // Both methods throw on a null argument before Gson is reached.
        Intrinsics.checkNotNullParameter(value, "<this>");
        return toJson2(value);
    }

    public static final String toJson2(Object value) {
        Intrinsics.checkNotNullParameter(value, "<this>");
        String json = UtilGson.getGson().toJson(value);
        Intrinsics.checkNotNullExpressionValue(json, "this.let { UtilGson.getGson().toJson(it) }");
        return json;
    }
}
