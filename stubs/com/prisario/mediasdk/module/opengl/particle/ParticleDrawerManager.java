/*
 * STAND-IN for the renderer's particle drawer (it emits and draws a particle effect's sprites with
 * OpenGL on each preview and export frame), which is not part of this repository. It keeps the
 * effect it draws; nothing is drawn.
 */
package com.prisario.mediasdk.module.opengl.particle;

public class ParticleDrawerManager {
    private final GlobalParticles particles;

    public ParticleDrawerManager(GlobalParticles particles) {
        this.particles = particles;
    }

    public GlobalParticles getParticles() {
        return particles;
    }
}
