package com.prisario.mediasdk.module.opengl.theme

import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.particle.MyMovingDrawer

/**
 * Shifts particles left by a fixed step and along y by a ratio-scaled speed
 */
internal class SlowDriftMover : MyMovingDrawer.MovingDrawerListener {

    private var speed = 0.01f
    override fun onRatioChanged(ratioType: RatioType) {
        // Example: a ratio value of 2 gives 0.02 per move, while x always steps 0.01 whatever the
        // ratio.
        speed = ratioType.value * 0.01f
    }

    override fun move(particle: FloatArray, offsetPosition: Int, offsetSpeed: Int) {
        particle[offsetPosition] -= 0.01f
        particle[offsetPosition + 1] += speed
    }

}
