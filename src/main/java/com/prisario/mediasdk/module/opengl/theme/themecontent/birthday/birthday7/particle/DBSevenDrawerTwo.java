/*
 * Renders a falling, textured point-sprite effect from a ParticleSystemSevenTwo. Unlike the
 * surface-driven drawers, it creates its program, particle system and start time in the
 * constructor, and it takes its texture from a bitmap passed to init. Each onDrawFrame() call
 * updates the particles for the elapsed time, sets the uniforms and draws. The other playback
 * calls are forwarded to RenderDelegate.
 */
package com.prisario.mediasdk.module.opengl.theme.themecontent.birthday.birthday7.particle;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import androidx.annotation.NonNull;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.IParticleRender;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.playControl.RenderDelegate;

import particleseven.ParticleSystemSevenTwo;
import textureutil.TextureLoader;

public class DBSevenDrawerTwo implements IParticleRender {
    /**
     * Vertex shader: the point moves along its direction for its age and drops by age squared over
     * 18. At age 3 s the drop is 9/18 = 0.5.
     */
    private static final String VERTEXT = "uniform mat4 u_Matrix;\nuniform float u_Time;\n\nattribute vec3 a_Position;  \nattribute float a_Alpha;\nattribute float a_ParticleStartTime;\nattribute float a_PointSize;\nattribute vec3 a_DirectionVector;\nvarying float v_Alpha;\nvarying float v_ElapsedTime;\n\nvoid main()                    \n{                                 \n    v_ElapsedTime = u_Time - a_ParticleStartTime;\n    float gravityFactor = v_ElapsedTime * v_ElapsedTime / 18.0;\n    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);    currentPosition.y += gravityFactor;\n    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n    gl_PointSize = a_PointSize;\n    v_Alpha = a_Alpha;\n}\n";
    /**
     * Fragment shader: outputs the texture colour alone; v_Alpha is declared but not used, so
     * particle alpha has no effect here.
     */
    private static final String FRAGMENT = "precision mediump float; \nuniform sampler2D u_TextureUnit;\n varying float v_Alpha;  \nvoid main()                   \n{\n    gl_FragColor = texture2D(u_TextureUnit, gl_PointCoord);\n}\n";

    private ParticleProgram particleProgram;
    private ParticleSystemSevenTwo particleSystem;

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
    public void setAllowRecycle(boolean allowRecycle) {

    }


    /**
     * Setup happens here rather than in onSurfaceCreated, so the age clock starts at construction.
     */
    public DBSevenDrawerTwo() {
        particleProgram = new ParticleProgram(VERTEXT, FRAGMENT);
        globalStartTime = System.currentTimeMillis();
        particleSystem = new ParticleSystemSevenTwo();
    }

    public void init(Bitmap bitmap) {
        // Until this runs, texture stays 0 and frames are drawn with no texture bound by this
        // class.
        texture = TextureLoader.createTexture(bitmap, -1);
    }

    @Override
    public void onDestroy() {
        if (particleProgram != null) {
            GLES20.glDeleteProgram(particleProgram.getProgramId());
        }
        // There is no base class here to clean up, so nothing is called after the GL deletes.
        GLES20.glDeleteTextures(1, new int[]{texture}, 0);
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

    }

    @Override
    public void setCurrentMurPts(Long currentMurPts) {
        RenderDelegate.setCurrentMurPts(this, currentMurPts);
    }


    @Override
    public void setMatrix(float[] matrix) {
        viewProjectionMatrix = matrix;
        // Stores the array reference itself, so later writes by the caller affect the next frame.
        particleProgram.setMatrix(matrix);
    }


    @Override
    public void onDrawFrame(ActionStatus status, int pts) {
        RenderDelegate.onDrawFrameWithStatus(this, status, pts);
    }

    @Override
    public void onDrawFrame() {
        // Elapsed seconds since construction, e.g. 1200 ms gives 1.2; it is used both for the
        // update and for u_Time.
        float currentTime = (System.currentTimeMillis() - globalStartTime) / 1000f;
        particleProgram.useProgram();
        // The particles are brought up to currentTime before bindData uploads them, so the drawn
        // data matches this frame's time.
        particleSystem.updateParticles(currentTime);
        particleProgram.setUniforms(
                viewProjectionMatrix,
                currentTime,
                texture);
        particleSystem.bindData(particleProgram);
        particleSystem.draw();
    }

}
