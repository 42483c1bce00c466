package com.fenvolia.common;

import kotlin.jvm.internal.Intrinsics;

public final class JsonUtils {
    /**
     * Same as toJson2. Both serialize with the shared Gson from UtilGson.
     */
    public static final String toJsonString(Object obj) {
        Intrinsics.checkNotNullParameter(obj, "<this>");
        return toJson2(obj);
    }

    public static final String toJson2(Object obj) {
        Intrinsics.checkNotNullParameter(obj, "<this>");
        String json = UtilGson.getGson().toJson(obj);
        Intrinsics.checkNotNullExpressionValue(json, "this.let { UtilGson.getGson().toJson(it) }");
        return json;
    }
}
