package com.prisario.mediasdk.module.opengl.theme

import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.particle.MyMovingDrawer

/**
 * Shifts particles right by a larger fixed step and along y by a ratio-scaled speed
 */
internal class FastReverseDriftMover : MyMovingDrawer.MovingDrawerListener {

    private var speed = 0.03f
    override fun onRatioChanged(ratioType: RatioType) {
        speed = ratioType.value * 0.03f
    }

    override fun move(particle: FloatArray, offsetPosition: Int, offsetSpeed: Int) {
        // Same as FastDriftMover except along x: particles move right by 0.03 each call instead of
        // left.
        particle[offsetPosition] += 0.03f
        particle[offsetPosition + 1] += speed
    }

}
