package transition

/**
 * Limits of the clip transitions.
 */
object TransitionConstants {
    /** Shortest clip duration, in seconds, that can carry a transition. */
    const val MIN_TRANSITION_DURATION = 0.5f
}
