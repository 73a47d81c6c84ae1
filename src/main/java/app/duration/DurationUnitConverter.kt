/*
 * Converts Long amounts between Kotlin DurationUnits through
 * java.util.concurrent.TimeUnit.convert, which clamps to Long.MIN_VALUE or Long.MAX_VALUE on
 * overflow; both functions give the same result.
 */
package app.duration

import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit

internal object DurationUnitConverter {

    internal fun convertDurationUnitOverflow(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long =
        targetUnit.toTimeUnit().convert(value, sourceUnit.toTimeUnit())

    internal fun convertDurationUnit(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long {
        return convertDurationUnitOverflow(value, sourceUnit, targetUnit)
    }
}
