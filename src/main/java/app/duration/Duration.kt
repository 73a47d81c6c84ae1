/*
 * Packs a signed duration into one Long, with the amount in the upper 63 bits and the unit flag in
 * the lowest bit, and orders the nanosecond and millisecond forms against each other.
 */
package app.duration

// The lowest bit of rawValue marks the unit: 0 for nanoseconds, 1 for milliseconds
@JvmInline
public value class Duration internal constructor(private val rawValue: Long) : Comparable<Duration> {

    init {
        if (durationAssertionsEnabled) {
            if (isInNanos) {
                if (value !in -MAX_NANOS..MAX_NANOS) throw AssertionError("$value ns is out of nanoseconds range")
            } else {
                if (value !in -MAX_MILLIS..MAX_MILLIS) throw AssertionError("$value ms is out of milliseconds range")
                // Amounts this small must be held in nanoseconds, so the millisecond form only
                // holds magnitudes beyond this bound.
                if (value in -MAX_NANOS_IN_MILLIS..MAX_NANOS_IN_MILLIS) throw AssertionError("$value ms is denormalized")
            }
        }
    }

    companion object {
        public val ZERO: Duration = Duration(0)

        public val INFINITE: Duration = durationOfMillis(MAX_MILLIS)
        private val NEG_INFINITE: Duration = durationOfMillis(-MAX_MILLIS)

        internal const val MAX_NANOS: Long = 4_611_686_018_426_999_999L
        /**
         * This is half of Long.MAX_VALUE, so the amount still fits in a Long after it is shifted
         * left to make room for the unit bit.
         */
        internal const val MAX_MILLIS: Long = Long.MAX_VALUE / 2
        private const val MAX_NANOS_IN_MILLIS: Long = 4_611_686_018_426L
    }

    private inline val value: Long
        get() = rawValue shr 1

    private val isInNanos: Boolean
        get() = rawValue.toInt() and 1 == 0

    public override fun compareTo(other: Duration): Int {
        val thisValue = value
        val otherValue = other.value
        if (isInNanos == other.isInNanos) return thisValue.compareTo(otherValue)
        // A value stored in milliseconds always lies beyond the nanosecond range
        return if (!isInNanos) {
            // With mixed units, the sign of the millisecond side decides the order. For example,
            // 5_000_000_000_000 ms against 1 ns gives 1.
            if (thisValue > 0) 1 else -1
        } else {
            if (otherValue > 0) -1 else 1
        }
    }
}
