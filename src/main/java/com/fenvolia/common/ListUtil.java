package com.fenvolia.common;

import java.util.ArrayList;
import java.util.Collection;

import functions.ThrowingFunction;

public class ListUtil {
    // A new list with the items whose predicate is true, in their order.
    public static <T> ArrayList<T> filter(Collection<T> items, ThrowingFunction<T, Boolean> predicate) throws Exception {
        ArrayList<T> result = new ArrayList<>();
        for (T item : items) {
            if (Boolean.TRUE.equals(predicate.call(item))) result.add(item);
        }
        return result;
    }
}
