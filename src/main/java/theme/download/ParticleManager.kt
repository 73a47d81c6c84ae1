package theme.download

import com.prisario.mediasdk.module.opengl.particle.GlobalParticles

/**
 * Applies the particle effect catalogue: the effects by category are registered with
 * [GlobalParticles] and kept for the particle pages.
 */
object ParticleManager {
    @Volatile
    private var categories: LinkedHashMap<String, List<GlobalParticles>> = LinkedHashMap()

    @JvmStatic
    fun setParticleData(data: LinkedHashMap<String, List<GlobalParticles>>) {
        categories = LinkedHashMap(data)
        GlobalParticles.register(data)
    }

    fun getCategories(): Map<String, List<GlobalParticles>> = categories
}
