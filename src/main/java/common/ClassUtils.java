package common;

/**
 * Class lookups by name.
 */
public final class ClassUtils {

    private ClassUtils() {
    }

    /** True when the class named className can be loaded and is parent or a subclass of it. */
    public static boolean isSubclassOf(String className, Class<?> parent) {
        if (className == null || parent == null) {
            return false;
        }
        try {
            Class<?> type = Class.forName(className, false, ClassUtils.class.getClassLoader());
            return parent.isAssignableFrom(type);
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
