package com.prisario.mediasdk.common.utils;

import java.util.Collection;
import java.util.Map;

/**
 * Null-and-empty checks for texts, collections, maps, arrays and plain objects.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** Null or zero length. */
    /** Whether a sticker path names an app resource (no file path, or a "res:" uri). */
    public static boolean isResourcePath(String path) {
        return path == null || path.isEmpty() || path.startsWith("res:");
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** Null or no elements. */
    public static <T> boolean isEmpty(Collection<T> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /** For any other object: null counts as empty; texts, collections, maps and arrays by content. */
    public static boolean isEmpty(Object object) {
        if (object == null) {
            return true;
        }
        if (object instanceof CharSequence) {
            return ((CharSequence) object).length() == 0;
        }
        if (object instanceof Collection) {
            return ((Collection<?>) object).isEmpty();
        }
        if (object instanceof Map) {
            return ((Map<?, ?>) object).isEmpty();
        }
        if (object instanceof Object[]) {
            return ((Object[]) object).length == 0;
        }
        return false;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static <T> boolean isNotEmpty(Collection<T> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isEmptyObject(Object object) {
        return isEmpty(object);
    }

    public static <T> boolean isListEmpty(Collection<T> list) {
        return isEmpty(list);
    }

    public static <T> boolean isEmptyList(Collection<T> list) {
        return isEmpty(list);
    }

    public static <T> boolean isEmptyCollection(Collection<T> collection) {
        return isEmpty(collection);
    }
}
