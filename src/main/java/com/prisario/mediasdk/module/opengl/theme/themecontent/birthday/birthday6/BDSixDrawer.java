/*
 * Draws a textured point-sprite particle effect with OpenGL ES 2.0. onSurfaceCreated builds the
 * shader program, a ParticleSystemSix, the start time and one texture. Each onDrawFrame() call
 * then adds particles for the elapsed time, sets the uniforms and draws. Motion is computed in the
 * vertex shader, and the other playback entry points are forwarded to RenderDelegate.
 */
package com.prisario.mediasdk.module.opengl.theme.themecontent.birthday.birthday6;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import androidx.annotation.NonNull;

import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.RecycleBitmapRender;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.playControl.RenderDelegate;

import java.util.Collections;

import resource.ResourcePaths;
import textureutil.TextureLoader;

public class BDSixDrawer extends RecycleBitmapRender {
    /**
     * Vertex shader: a particle's age is u_Time minus its start time, and its y is offset by age
     * squared over 12, so at age 2 s it has moved 4/12 ≈ 0.33 units. z is forced to 0, and nothing
     * else moves the point.
     */
    private static final String VERTEXT = "uniform mat4 u_Matrix;\nuniform float u_Time;\n\nattribute vec3 a_Position;  \nattribute float a_Alpha;\nattribute float a_ParticleStartTime;\nattribute float a_PointSize;\nvarying float v_Alpha;\nvarying float v_ElapsedTime;\n\nvoid main()                    \n{                                 \n    v_ElapsedTime = u_Time - a_ParticleStartTime;\n    float gravityFactor = v_ElapsedTime * v_ElapsedTime / 12.0;\n    vec3 currentPosition = vec3(a_Position.x, a_Position.y+gravityFactor,0);    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n    gl_PointSize = a_PointSize;\n    v_Alpha = a_Alpha;\n}\n";
    /**
     * Fragment shader: samples the sprite at gl_PointCoord and scales all four channels, alpha
     * included, by the per-particle alpha.
     */
    private static final String FRAGMENT = "precision mediump float; \nuniform sampler2D u_TextureUnit;\n varying float v_Alpha;  \nvoid main()                   \n{\n    gl_FragColor = texture2D(u_TextureUnit, gl_PointCoord)*v_Alpha;\n}\n";

    private ParticleProgram particleProgram;
    private particlesix.ParticleSystemSix particleSystem;

    /**
     * Used until setMatrix replaces it; setMatrix keeps the caller's array itself, so later writes
     * to that array show up here.
     */
    private float[] viewProjectionMatrix = MatrixUtils.getOriginalMatrix();
    private long globalStartTime;
    private int texture;

    @Override
    public void doDraw(@NonNull Object... extras) {
        RenderDelegate.doDraw(this, extras);
    }

    @Override
    public void drawIndependentBg(int scaleType) {
        RenderDelegate.drawIndependentBg(this, scaleType);
    }

    @Override
    public void drawVideoFrame(int scaleType) {
        RenderDelegate.drawVideoFrame(this, scaleType);
    }

    @Override
    public void onDestroy() {

        if (particleProgram != null) {
            GLES20.glDeleteProgram(particleProgram.getProgramId());
        }
        // Runs even if onSurfaceCreated never did; texture is then 0, which glDeleteTextures
        // ignores.
        GLES20.glDeleteTextures(1, new int[]{texture}, 0);
        super.onDestroy();
    }

    @Override
    public void onDrawFrame(int index) {
        RenderDelegate.onDrawFrame(this, index);
    }

    @Override
    public ActionStatus onDrawFrameStatus() {
        return RenderDelegate.onDrawFrameStatus(this);
    }


    @Override
    public void onPlepare(int index) {

    }

    @Override
    public void onSurfaceChanged(int width, int height, int viewportWidth, int viewportHeight, int surfaceWidth, int surfaceHeight) {
    }

    @Override
    public void onSurfaceCreated() {
        particleProgram = new ParticleProgram(VERTEXT, FRAGMENT);
        particleSystem = new particlesix.ParticleSystemSix(20);
        globalStartTime = System.currentTimeMillis();
        Bitmap bitmap = BitmapLoader.decodeFile(ResourcePaths.themeDir + "/bd_six_particle1" + ResourcePaths.fileSuffix);
        // the loaded bitmap is kept in the base class's list
        bitmaps = Collections.singletonList(bitmap);
        texture = TextureLoader.loadTexture(bitmaps.get(0));
    }

    @Override
    public void setCurrentMurPts(Long currentMurPts) {
        RenderDelegate.setCurrentMurPts(this, currentMurPts);
    }


    @Override
    public void setMatrix(float[] matrix) {
        viewProjectionMatrix = matrix;
        // particleProgram is only created in onSurfaceCreated, so this must not be called before
        // that.
        particleProgram.setMatrix(matrix);
    }


    @Override
    public void onDrawFrame(ActionStatus status, int pts) {
        RenderDelegate.onDrawFrameWithStatus(this, status, pts);
    }

    @Override
    public void onDrawFrame() {
        // Seconds since start, e.g. 1500 ms gives 1.5. The same value stamps new particles and
        // feeds u_Time, so the shader's difference is each particle's age.
        float currentTime = (System.currentTimeMillis() - globalStartTime) / 1000f;
        // Particles are added before bindData so that those created this frame are in the uploaded
        // data.
        particleSystem.addParticles(currentTime);
        // The program must be current before setUniforms, because GL uniforms apply to the program
        // in use.
        particleProgram.useProgram();
        particleProgram.setUniforms(
                viewProjectionMatrix,
                currentTime,
                texture);
        particleSystem.bindData(particleProgram);
        particleSystem.draw();
    }

}
