package tuples;

import kotlin.Pair;

/** Builds Kotlin pairs from Java (for mapOf and the like). */
public final class Pairs {
    private Pairs() {
    }

    public static <A, B> Pair<A, B> pair(A first, B second) {
        return new Pair<>(first, second);
    }
}
