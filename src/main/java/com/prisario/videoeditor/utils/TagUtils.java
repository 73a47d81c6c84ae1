package com.prisario.videoeditor.utils;

/**
 * Log tags: the simple class name of the object (its class name when it is anonymous).
 */
public final class TagUtils {

    private TagUtils() {
    }

    public static String tagOf(Object owner) {
        if (owner == null) {
            return "null";
        }
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        String name = type.getSimpleName();
        return name.isEmpty() ? type.getName() : name;
    }

    public static String getTag(Object owner) {
        return tagOf(owner);
    }
}
