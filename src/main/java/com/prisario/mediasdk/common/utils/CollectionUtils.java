package com.prisario.mediasdk.common.utils;

import java.util.Collection;

/**
 * Checks on collections.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /** Null or without elements. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
