package com.prisario.mediasdk.module.opengl.theme

import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.particle.MyMovingDrawer

/**
 * Shifts particles left by a fixed step and along y by a reduced ratio-scaled speed
 */
internal class MediumDriftMover : MyMovingDrawer.MovingDrawerListener {

    private var speed = 0.01f
    override fun onRatioChanged(ratioType: RatioType) {
        // 2.0 / 2.84 ≈ 0.704, so a ratio value of 1 gives about 0.00704 per move instead of 0.01.
        speed = ratioType.value * 0.01f * (2.0f / 2.84f)
    }

    override fun move(particle: FloatArray, offsetPosition: Int, offsetSpeed: Int) {
        particle[offsetPosition] -= 0.01f
        particle[offsetPosition + 1] += speed
    }

}
