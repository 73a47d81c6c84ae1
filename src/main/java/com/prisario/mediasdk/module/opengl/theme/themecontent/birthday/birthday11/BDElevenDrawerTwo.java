/*
 * Draws a fading, falling particle layer with one texture, using a ParticleSystemEleven of 20.
 * onSurfaceCreated prepares the shader program, the particle system, the time origin and the
 * texture. onDrawFrame() advances the system to the current elapsed seconds and draws it with
 * those uniforms. The other frame hooks pass this renderer to RenderDelegate. setMatrix and
 * onDrawFrame() dereference objects made in onSurfaceCreated, so that call must come first.
 */
package com.prisario.mediasdk.module.opengl.theme.themecontent.birthday.birthday11;

import android.opengl.GLES20;

import androidx.annotation.NonNull;

import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.RecycleBitmapRender;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.playControl.RenderDelegate;

import java.util.Collections;

import elevenparticle.ParticleSystemEleven;
import resource.ResourcePaths;
import texture.TextureLoader;

public class BDElevenDrawerTwo extends RecycleBitmapRender {
    /**
     * Keeps x, forces z to 0 and drops y by none of a direction vector. Instead, y grows with age
     * squared over 12, e.g. age 3.0 s adds 9/12 = 0.75 to a_Position.y. The string is static, so
     * all instances share it.
     */
    private static final String VERTEXT = new StringBuilder()
            .append("uniform mat4 u_Matrix;\n")
            .append("uniform float u_Time;\n")
            .append("\n")
            .append("attribute vec3 a_Position;  \n")
            .append("attribute float a_Alpha;\n")
            .append("attribute float a_ParticleStartTime;\n")
            .append("attribute float a_PointSize;\n")
            .append("varying float v_Alpha;\n")
            .append("varying float v_ElapsedTime;\n")
            .append("\n")
            .append("void main()                    \n")
            .append("{                                 \n")
            .append("    v_ElapsedTime = u_Time - a_ParticleStartTime;\n")
            .append("    float gravityFactor = v_ElapsedTime * v_ElapsedTime / 12.0;\n")
            .append("    vec3 currentPosition = vec3(a_Position.x, a_Position.y+gravityFactor,0);")
            .append("    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n")
            .append("    gl_PointSize = a_PointSize;\n")
            .append("    v_Alpha = a_Alpha;\n")
            .append("}\n")
            .toString();

    /**
     * Multiplies every channel of the texture sample by v_Alpha, so a_Alpha 0.5 halves both colour
     * and opacity. Unlike the other particle shaders here, the sprite is not rotated.
     */
    private final static String FRAGMENT = new StringBuilder()
            .append("precision mediump float; \n")
            .append("uniform sampler2D u_TextureUnit;\n")
            .append(" varying float v_Alpha;  \n")
            .append("void main()                   \n")
            .append("{\n")
            .append("    gl_FragColor = texture2D(u_TextureUnit, gl_PointCoord)*v_Alpha;\n")
            .append("}\n")
            .toString();

    private ParticleProgram particleProgram;
    private ParticleSystemEleven particleSystem;
    /**
     * Wall-clock milliseconds at surface creation, the origin for u_Time.
     */
    private long globalStartTime;
    private int texture;
    /**
     * Starts as MatrixUtils.getOriginalMatrix() and is replaced by setMatrix.
     */
    private float[] viewProjectionMatrix = MatrixUtils.getOriginalMatrix();

    @Override
    public void onSurfaceCreated() {
        particleProgram = new ParticleProgram(VERTEXT, FRAGMENT);
        particleSystem = new ParticleSystemEleven(20);
        // Reset on every surface creation, which restarts the curve of y against age for all
        // particles.
        globalStartTime = System.currentTimeMillis();
        String textureUrl = ResourcePaths.themeDir + "/bd_eleven_particle2" + ResourcePaths.fileSuffix;
        // One bitmap, held in the inherited bitmaps list as an immutable single entry, becomes the
        // only texture.
        bitmaps = Collections.singletonList(BitmapLoader.loadBitmap(textureUrl));
        texture = TextureLoader.loadTexture(bitmaps.get(0));
    }

    /**
     * This and the overrides through onDrawFrame(ActionStatus, int) give this renderer and the
     * arguments to RenderDelegate.
     */
    @Override
    public void doDraw(@NonNull Object... os) {
        RenderDelegate.doDraw(this, os);
    }

    @Override
    public void drawIndependentBg(int disFrame) {
        RenderDelegate.drawIndependentBg(this, disFrame);
    }

    @Override
    public void drawVideoFrame(int i) {
        RenderDelegate.drawVideoFrame(this, i);
    }

    @Override
    public void onDrawFrame(int i) {
        RenderDelegate.onDrawFrame(this, i);
    }

    @Override
    public ActionStatus onDrawFrameStatus() {
        return RenderDelegate.onDrawFrameStatus(this);
    }

    @Override
    public void setCurrentMurPts(Long l) {
        RenderDelegate.setCurrentMurPts(this, l);
    }

    @Override
    public void onDrawFrame(ActionStatus status, int i) {
        RenderDelegate.onDrawFrameWithStatus(this, status, i);
    }

    @Override
    public void onPlepare(int disFrame) {

    }

    @Override
    public void setMatrix(float[] matrix) {
        // Stores the caller's array itself, not a copy. The next line throws NullPointerException
        // before onSurfaceCreated.
        this.viewProjectionMatrix = matrix;
        particleProgram.setMatrix(viewProjectionMatrix);
    }

    @Override
    public void onSurfaceChanged(int width, int height, int screenWidth, int screenHeight, int i, int i1) {

    }

    @Override
    public void onDrawFrame() {
        // Seconds since start as a float, e.g. 1200 ms gives 1.2f. It is used for both update and
        // u_Time so the two stay in step.
        float currentTime = (System.currentTimeMillis() - globalStartTime) / 1000f;
        particleSystem.update(currentTime);
        // The program is made current before setting uniforms and binding attributes, since GL
        // applies both to the current program.
        particleProgram.useProgram();
        particleProgram.setUniforms(viewProjectionMatrix, currentTime, texture);
        particleSystem.bindData(particleProgram);
        particleSystem.draw();
    }

    @Override
    public void onDestroy() {
        // The null check skips the program delete if onSurfaceCreated never ran. A texture name of
        // 0 is silently ignored by glDeleteTextures.
        if (particleProgram != null) {
            GLES20.glDeleteProgram(particleProgram.getProgram());
        }
        GLES20.glDeleteTextures(1, new int[]{texture}, 0);
        // The parent's cleanup runs after the GL objects are gone.
        super.onDestroy();
    }
}
