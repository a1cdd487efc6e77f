/*
 * Turns a list into an array whose runtime type is the given class; for example, three strings
 * give a String[3].
 */
package com.dalverix.library.monitor.util;

import java.lang.reflect.Array;
import java.util.List;

/**
 * Array helpers.
 */
public final class ArrayUtil {

    private ArrayUtil() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T[] toArray(List<T> list, Class<T> type) {
        T[] array = (T[]) Array.newInstance(type, list.size());
        return list.toArray(array);
    }
}
