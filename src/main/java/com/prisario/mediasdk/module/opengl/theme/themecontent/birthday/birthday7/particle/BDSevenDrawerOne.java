/*
 * Renders a point-sprite particle effect whose sprites fly along a direction, fall and spin.
 * onSurfaceCreated builds the program, a ParticleSystemSevenOne, the start time and one texture.
 * Each onDrawFrame() call adds particles for the current time, sets the uniforms and draws. Both
 * motion and spin are computed in the shaders from each particle's age, and onDestroy frees the GL
 * program and texture before the base class cleans up.
 */
package com.prisario.mediasdk.module.opengl.theme.themecontent.birthday.birthday7.particle;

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

public class BDSevenDrawerOne extends RecycleBitmapRender {
    /**
     * Vertex shader: position is the start point plus direction times age, plus age squared over
     * 25 on y. At age 5 s that is five direction steps plus 25/25 = 1.0 on y.
     */
    private static final String VERTEXT = "uniform mat4 u_Matrix;\nuniform float u_Time;\n\nattribute vec3 a_Position;  \nattribute float a_Alpha;\nattribute float a_ParticleStartTime;\nattribute float a_PointSize;\nvarying float v_Alpha;\nvarying float v_ElapsedTime;\nattribute vec3 a_DirectionVector;\n\nvoid main()                    \n{                                 \n    v_ElapsedTime = u_Time - a_ParticleStartTime;\n    float gravityFactor = v_ElapsedTime * v_ElapsedTime / 25.0;\n    vec3 currentPosition =a_Position + (a_DirectionVector * v_ElapsedTime);    currentPosition.y += gravityFactor;    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n    gl_PointSize = a_PointSize;\n    v_Alpha = a_Alpha;\n}\n";
    /**
     * Fragment shader: rotates the sprite coordinates about the centre by age in radians. At age ≈
     * 1.57 s, the point (1, 0.5) maps to offset (0, 0.5) and samples (0.5, 1.0), a quarter turn.
     * The colour is then scaled by the alpha.
     */
    private static final String FRAGMENT = "precision mediump float; \nuniform sampler2D u_TextureUnit;\n varying float v_Alpha;  \n varying float v_ElapsedTime; \nvoid main()                   \n{\n    float x=gl_PointCoord.x-0.5;\n    float y=gl_PointCoord.y-0.5;\n    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n    gl_FragColor = texture2D(u_TextureUnit, vec2( nx+0.5,ny+0.5))*v_Alpha;\n}\n";

    private ParticleProgram particleProgram;
    private particleseven.ParticleSystemSevenOne particleSystem;

    /**
     * Used until setMatrix replaces it; setMatrix keeps the caller's array itself, not a copy.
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
    public void onSurfaceChanged(int x, int y, int width, int height, int viewWidth, int viewHeight) {

    }

    @Override
    public void onSurfaceCreated() {
        particleProgram = new ParticleProgram(VERTEXT, FRAGMENT);
        particleSystem = new particleseven.ParticleSystemSevenOne(10);
        // This is the zero point for every time in this drawer, so particle start times and u_Time
        // share one clock.
        globalStartTime = System.currentTimeMillis();
        Bitmap bitmap = BitmapLoader.decodeFile(ResourcePaths.themeDir + "/bd_seven_particle2" + ResourcePaths.fileSuffix);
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
        // particleProgram is only created in onSurfaceCreated, so this needs that to have run
        // first.
        particleProgram.setMatrix(matrix);
    }


    @Override
    public void onDrawFrame(ActionStatus status, int pts) {
        RenderDelegate.onDrawFrameWithStatus(this, status, pts);
    }

    @Override
    public void onDrawFrame() {
        // Milliseconds since start as float seconds, e.g. 2500 ms gives 2.5. This value becomes
        // both the new particles' start times and u_Time.
        float currentTime = (System.currentTimeMillis() - globalStartTime) / 1000f;
        // New particles are added before bindData so that they are drawn in this same frame.
        particleSystem.addParticles(currentTime);
        // useProgram has to come before setUniforms, since uniforms are set on the current
        // program.
        particleProgram.useProgram();
        particleProgram.setUniforms(
                viewProjectionMatrix,
                currentTime,
                texture);
        particleSystem.bindData(particleProgram);
        particleSystem.draw();
    }
}
