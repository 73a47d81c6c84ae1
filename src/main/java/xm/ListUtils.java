package xm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Small helpers for lists.
 */
public final class ListUtils {
    private ListUtils() {
    }

    public static boolean isEmpty(@Nullable Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** The first element matching predicate, or null. */
    @Nullable
    public static <T> T find(@Nullable List<T> list, @NonNull Predicate<? super T> predicate) {
        if (list == null)
            return null;
        for (T item : list) {
            if (predicate.test(item))
                return item;
        }
        return null;
    }

    /** A new list with mapper applied to each element, in order. */
    @NonNull
    public static <T, R> List<R> map(@Nullable List<T> list, @NonNull Function<? super T, ? extends R> mapper) {
        List<R> result = new ArrayList<>();
        if (list != null) {
            for (T item : list)
                result.add(mapper.apply(item));
        }
        return result;
    }

    /** A new modifiable list holding the given elements. */
    @SafeVarargs
    @NonNull
    public static <T> List<T> of(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
