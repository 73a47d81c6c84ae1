package com.prisario.mediasdk.module.opengl.transition;

/**
 * The transition drawn into a clip from the clip before it.
 */
public class TransitionFilter {
    private TransitionType transitionType;

    public TransitionFilter(TransitionType transitionType) {
        this.transitionType = transitionType;
    }

    public TransitionType getTransitionType() {
        return transitionType;
    }

    public void setTransitionType(TransitionType transitionType) {
        this.transitionType = transitionType;
    }

    /**
     * Whether a real transition (not NONE) is set.
     */
    public boolean existTransition() {
        return transitionType != null && transitionType != TransitionType.NONE;
    }
}
