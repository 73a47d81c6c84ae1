package com.prisario.mediasdk.module.opengl.theme

import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.particle.MyMovingDrawer

/**
 * Shifts particles left by a larger fixed step and along y by a ratio-scaled speed
 */
internal class FastDriftMover : MyMovingDrawer.MovingDrawerListener {

    private var speed = 0.03f
    override fun onRatioChanged(ratioType: RatioType) {
        // Three times the slow step: a ratio value of 2 gives 0.06 along y, while x always drops
        // 0.03.
        speed = ratioType.value * 0.03f
    }

    override fun move(particle: FloatArray, offsetPosition: Int, offsetSpeed: Int) {
        particle[offsetPosition] -= 0.03f
        particle[offsetPosition + 1] += speed
    }

}
