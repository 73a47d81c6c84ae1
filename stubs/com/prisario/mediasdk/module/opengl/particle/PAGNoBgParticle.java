/*
 * STAND-IN for the renderer's PAG particle overlay (a PAG animation drawn without background over
 * the preview with libpag and OpenGL), which is not part of this repository. It keeps the
 * animation's source; nothing is drawn.
 */
package com.prisario.mediasdk.module.opengl.particle;

public class PAGNoBgParticle {
    private final boolean isVideo;
    private final String path;

    public PAGNoBgParticle(boolean isVideo, String path) {
        this.isVideo = isVideo;
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
