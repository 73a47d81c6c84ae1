package selection

import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import resource.ResourcePaths

/**
 * The material picked in a store before the clips are chosen: the frame and effect that the new
 * slideshow starts with (the editor reads them from ResourcePaths).
 */
object MaterialSelection {
    var selectedItem: InnerBorder?
        get() = ResourcePaths.innerBorder
        set(value) {
            ResourcePaths.innerBorder = value ?: InnerBorder.getDefault()
        }

    var selectedParticle: GlobalParticles?
        get() = ResourcePaths.particles
        set(value) {
            ResourcePaths.particles = value ?: GlobalParticles.NONE
        }
}
