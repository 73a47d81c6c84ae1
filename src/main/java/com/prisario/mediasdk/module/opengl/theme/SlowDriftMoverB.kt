package com.prisario.mediasdk.module.opengl.theme

import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.particle.MyMovingDrawer

/**
 * Shifts particles left by a fixed step and along y by a ratio-scaled speed
 */
internal class SlowDriftMoverB : MyMovingDrawer.MovingDrawerListener {

    private var speed = 0.01f
    /**
     * Until the first ratio change y advances 0.01 per move; afterwards value × 0.01, e.g. 0.015
     * for 1.5.
     */
    override fun onRatioChanged(ratioType: RatioType) {
        speed = ratioType.value * 0.01f
    }

    override fun move(particle: FloatArray, offsetPosition: Int, offsetSpeed: Int) {
        particle[offsetPosition] -= 0.01f
        particle[offsetPosition + 1] += speed
    }

}
