package app.duration

import kotlin.time.DurationUnit

/** The range checks of [Duration] run when the JVM's assertions are on for it. */
internal val durationAssertionsEnabled: Boolean = Duration::class.java.desiredAssertionStatus()

/**
 * normalMillis must lie within ±MAX_MILLIS. Setting the low bit to 1 marks milliseconds.
 */
internal fun durationOfMillis(normalMillis: Long): Duration =
    Duration((normalMillis shl 1) + 1)

private fun durationOfNanosRaw(nanos: Long): Duration =
    Duration(nanos shl 1)

public fun Long.toDuration(unit: DurationUnit): Duration {
    // MAX_NANOS expressed in the target unit, truncated. For MILLISECONDS this is
    // 4_611_686_018_426.
    val maxNsInUnit = DurationUnitConverter.convertDurationUnitOverflow(Duration.MAX_NANOS, DurationUnit.NANOSECONDS, unit)
    if (this in -maxNsInUnit..maxNsInUnit)
        return durationOfNanosRaw(DurationUnitConverter.convertDurationUnitOverflow(this, unit, DurationUnit.NANOSECONDS))
    // Out of the nanosecond range: store milliseconds, clamped to the representable range
    val millis = DurationUnitConverter.convertDurationUnit(this, unit, DurationUnit.MILLISECONDS).coerceIn(-Duration.MAX_MILLIS, Duration.MAX_MILLIS)
    return durationOfMillis(millis)
}
