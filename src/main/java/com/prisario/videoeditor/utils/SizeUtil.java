package com.prisario.videoeditor.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Size arithmetic for the export size estimates. */
public final class SizeUtil {
    private SizeUtil() {
    }

    /** The duration page's average: total / unit seconds, e.g. 9000 over 3000 gives 3.0. */
    public static float averageSeconds(long total, long unit) {
        return divide(total, unit);
    }

    /** value / divisor rounded half-up to two decimals, e.g. 8388608000 / 8388608000 = 1.0. */
    public static float divide(long value, long divisor) {
        if (divisor == 0L) {
            return 0f;
        }
        return BigDecimal.valueOf(value)
                .divide(BigDecimal.valueOf(divisor), 2, RoundingMode.HALF_UP)
                .floatValue();
    }
}
