/*
 * Draws a particle effect through a shader pair in which each textured point moves in a straight
 * line from its start position and spins over time. init sets the time origin and loads the
 * texture. onDrawFrame turns wall-clock time since init into seconds, updates the particle system,
 * binds the program and its uniforms, and draws. setMatrix supplies the view-projection matrix for
 * later frames. The remaining playback callbacks either forward to RenderDelegate or do nothing.
 */
package com.prisario.mediasdk.module.opengl.theme.themecontent.wedding.wedding10.particle;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import androidx.annotation.NonNull;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.IParticleRender;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.playControl.RenderDelegate;
import texture.TextureLoader;

/**
 * 粒子
 */

public class WedTenDrawerOne implements IParticleRender {

    /**
     * Each position is a_Position plus a_DirectionVector times that particle's elapsed seconds, so
     * a direction of (0,1,0) moves it up one unit per second.
     */
    private final String vertex = "uniform mat4 u_Matrix;\n" +
            "uniform float u_Time;\n" +
            "\n" +
            "attribute vec3 a_Position;  \n" +
            "attribute vec3 a_DirectionVector;\n" +
            "attribute float a_ParticleStartTime;\n" +
            "attribute float a_PointSize;\n" +
            "varying float v_ElapsedTime;\n" +
            "\n" +
            "void main()                    \n" +
            "{                                \t  \t  \n" +
            "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n" +
            "    float gravityFactor = v_ElapsedTime;\n" +
            "    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);\n" +
            "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n" +
            "    gl_PointSize = a_PointSize;\n" +
            "}\n";
    /**
     * Rotates each sprite's point coordinate about its centre by the elapsed time in radians, so
     * the texture turns one radian per second: a quarter turn at about 1.57 s.
     */
    private final String fragment =
            "precision mediump float; \n" +
                    "uniform sampler2D u_TextureUnit;\n" +
                    "varying float v_ElapsedTime;     \n" +
                    "void main()                    \n" +
                    "{\n" +
                    "    float x=gl_PointCoord.x-0.5;\n" +
                    "    float y=gl_PointCoord.y-0.5;\n" +
                    "    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n" +
                    "    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n" +
                    "    gl_FragColor=texture2D(u_TextureUnit, vec2( nx+0.5,ny+0.5));\n" +
                    "}\n";

    private int texture;
    private ParticleProgram particleProgram;
    private WedTenParticleSystem particleSystem;
    private float[] viewProjectionMatrix = MatrixUtils.getOriginalMatrix();
    /**
     * Wall-clock milliseconds recorded in init; every frame's u_Time is measured from it.
     */
    private long globalStartTime;

    public WedTenDrawerOne() {
        particleProgram = new ParticleProgram(vertex,fragment);
        particleSystem = new WedTenParticleSystem(6);
    }

    /**
     * Must run before drawing, because it sets the time origin and the texture the fragment shader
     * samples.
     */
    public void init(Bitmap textureBitmap){
        globalStartTime=System.currentTimeMillis();
        texture = TextureLoader.loadTexture(textureBitmap, -1);
    }

    @Override
    public  void onDestroy(){
        if(particleProgram!=null){
            GLES20.glDeleteProgram( particleProgram.getProgramId());
        }
        GLES20.glDeleteTextures(1,new int[]{texture},0);
    }
    /**
     * The stored matrix is what onDrawFrame hands to setUniforms on each frame.
     */
    @Override
    public void setMatrix(float[] viewProjectionMatrix) {
        this.viewProjectionMatrix=viewProjectionMatrix;
        particleProgram.setMatrix(viewProjectionMatrix);
    }

    @Override
    public void onDrawFrame() {
        // For example, 2500 ms after init gives 2.5.
        float currentTime = (System.currentTimeMillis() - globalStartTime) / 1000f;
        particleSystem.update(currentTime);
        // The program is bound first, because GL uniforms are set on the program currently in use.
        particleProgram.useProgram();
        particleProgram.setUniforms(viewProjectionMatrix, currentTime, texture);
        particleSystem.bindData(particleProgram);
        particleSystem.draw();
    }

    /**
     * Surface size changes and surface creation need no work here.
     */
    @Override
    public void onSurfaceChanged(int videoWidth, int videoHeight, int surfaceWidth, int surfaceHeight, int l, int t) {

    }

    /**
     * These overloads and hooks delegate to RenderDelegate with this renderer.
     */
    @Override
    public void onDrawFrame(int val) {
        RenderDelegate.onDrawFrame(this, val);
    }

    @Override
    public void onSurfaceCreated() {

    }

    @Override
    public void setCurrentMurPts(Long currentMurPts) {
        RenderDelegate.setCurrentMurPts(this, currentMurPts);
    }

    /**
     * Recycling is ignored by this renderer.
     */
    @Override
    public void setAllowRecycle(boolean canRecycle) {
    }

    @Override
    public ActionStatus onDrawFrameStatus() {
        return RenderDelegate.onDrawFrameStatus(this);
    }

    @Override
    public void onDrawFrame(ActionStatus state, int val) {
        RenderDelegate.onDrawFrame(this, state, val);
    }

    @Override
    public void onPlepare(int width) {

    }

    @Override
    public void drawIndependentBg(int textureId) {
        RenderDelegate.drawIndependentBg(this, textureId);
    }

    @Override
    public void drawVideoFrame(int textureId) {
        RenderDelegate.drawVideoFrame(this, textureId);
    }

    @Override
    public void doDraw(@NonNull Object... obj) {
        RenderDelegate.doDraw(this, obj);
    }
}
