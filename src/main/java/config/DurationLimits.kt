package config

/** Bounds of a photo clip's duration as the duration pickers offer it. */
object DurationLimits {

    /** Longest duration typed into the duration dialog, in seconds. */
    const val maxSeconds = 3600

    /** Top of the duration seek bar, in milliseconds (10 s, in steps of 0.1 s). */
    const val seekBarMax = 10_000
}
