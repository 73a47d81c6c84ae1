/*
 * Spawns each particle on the line y = -1, z = 0 at a random x; nextFloat() in [0,1) times 2 minus
 * 1 gives [-1,1).
 */
package com.prisario.mediasdk.module.opengl.theme

import com.prisario.mediasdk.module.opengl.particle.ParticleEmitter
import java.util.Random

internal class RandomSpawnPosition : ParticleEmitter.ParticleSpawner {
    private val random = Random()

    override fun spawn(particle: FloatArray, offsetPosition: Int) {
        particle[offsetPosition] = random.nextFloat() * 2f - 1f
        particle[offsetPosition + 1] = -1f
        particle[offsetPosition + 2] = 0f
    }
}
