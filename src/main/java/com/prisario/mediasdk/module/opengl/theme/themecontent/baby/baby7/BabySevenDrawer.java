/*
 * Draws a textured particle overlay. onSurfaceCreated builds a ParticleProgram from the two shader
 * strings below, creates a ParticleSystem with 9, records a start time and loads one bitmap as a
 * GL texture. Each onDrawFrame() turns wall-clock time since that start into seconds, advances the
 * system, binds program, uniforms and particle data, and draws. The other frame hooks hand this
 * renderer to RenderDelegate. onSurfaceCreated must run before setMatrix or onDrawFrame(), because
 * both dereference objects created there.
 */
package com.prisario.mediasdk.module.opengl.theme.themecontent.baby.baby7;

import android.opengl.GLES20;

import androidx.annotation.NonNull;

import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.RecycleBitmapRender;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.playControl.RenderDelegate;

import java.util.Collections;

import babyparticle.ParticleSystem;
import resource.ResourcePaths;
import texture.TextureLoader;

public class BabySevenDrawer extends RecycleBitmapRender {
    /**
     * Moves each particle in a straight line: its age is u_Time minus a_ParticleStartTime, and the
     * position is a_Position plus a_DirectionVector times that age. For example, direction (0.1,
     * 0, 0) at age 2.0 s puts the point 0.2 units to the right of where it started.
     */
    private final String vertex = new StringBuilder()
            .append("uniform mat4 u_Matrix;\n")
            .append("uniform float u_Time;\n")
            .append("\n")
            .append("attribute vec3 a_Position;  \n")
            .append("attribute vec3 a_DirectionVector;\n")
            .append("attribute float a_ParticleStartTime;\n")
            .append("attribute float a_PointSize;\n")
            .append("varying float v_ElapsedTime;\n")
            .append("\n")
            .append("void main()                    \n")
            .append("{                                \t  \t  \n")
            .append("    v_ElapsedTime = u_Time - a_ParticleStartTime;\n")
            .append("    float gravityFactor = v_ElapsedTime;\n")
            .append("    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);\n")
            .append("    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n")
            .append("    gl_PointSize = a_PointSize;\n")
            .append("}\n")
            .toString();

    /**
     * Spins each point sprite by turning gl_PointCoord about the sprite centre (0.5, 0.5) through
     * an angle, in radians, equal to the particle's age. An age of about 1.57 s gives a quarter
     * turn. Corners that rotate past 0..1 are sampled according to the texture's wrap mode.
     */
    private final String fragment = new StringBuilder()
            .append("precision mediump float; \n")
            .append("uniform sampler2D u_TextureUnit;\n")
            .append("varying float v_ElapsedTime;     \n")
            .append("void main()                    \n")
            .append("{\n")
            .append("    float x=gl_PointCoord.x-0.5;\n")
            .append("    float y=gl_PointCoord.y-0.5;\n")
            .append("    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n")
            .append("    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n")
            .append("    gl_FragColor= texture2D(u_TextureUnit, vec2( nx+0.5,ny+0.5));\n")
            .append("}\n")
            .toString();


    private ParticleProgram particleProgram;
    private ParticleSystem particleSystem;
    /**
     * Wall-clock milliseconds at surface creation, the zero point for u_Time.
     */
    private long globalStartTime;
    /**
     * GL texture name returned by TextureLoader, released in onDestroy.
     */
    private int texture;


    /**
     * Replaced by setMatrix; until then the value from MatrixUtils.getOriginalMatrix() is used for
     * drawing.
     */
    private float[] viewProjectionMatrix = MatrixUtils.getOriginalMatrix();

    /**
     * This override and the others down to onDrawFrame(ActionStatus, int) pass this renderer and
     * their arguments to RenderDelegate.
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
        // Keeps the caller's array by reference, so later edits to it by the caller affect
        // drawing. The next line throws NullPointerException if onSurfaceCreated has not yet run.
        this.viewProjectionMatrix = matrix;
        particleProgram.setMatrix(viewProjectionMatrix);
    }

    @Override
    public void onSurfaceCreated() {
        particleProgram = new ParticleProgram(vertex, fragment);
        particleSystem = new ParticleSystem(9);
        // Reset on each surface creation, so particle ages restart from zero.
        globalStartTime = System.currentTimeMillis();
        String textureUrl = ResourcePaths.themeDir + "/baby_seven_particle1" + ResourcePaths.fileSuffix;
        // Fills the inherited bitmaps list with exactly one immutable entry, which the next line
        // uploads.
        bitmaps = Collections.singletonList(BitmapLoader.loadBitmap(textureUrl));
        texture = TextureLoader.loadTexture(bitmaps.get(0));
    }

    @Override
    public void onSurfaceChanged(int width, int height, int screenWidth, int screenHeight, int i, int i1) {

    }


    @Override
    public void onDrawFrame() {
        // Converts to seconds once per frame, e.g. 2500 ms gives 2.5f, so update and the u_Time
        // uniform see the same time.
        float currentTime = (System.currentTimeMillis() - globalStartTime) / 1000f;
        particleSystem.update(currentTime);
        // The program must be current before setUniforms, because GL uniforms apply to the program
        // in use.
        particleProgram.useProgram();
        particleProgram.setUniforms(viewProjectionMatrix, currentTime, texture);
        particleSystem.bindData(particleProgram);
        particleSystem.draw();
    }

    @Override
    public void onDestroy() {
        // Skips the program delete if onSurfaceCreated never ran. glDeleteTextures ignores a name
        // of 0, so the texture delete is harmless in that case.
        if (particleProgram != null) {
            GLES20.glDeleteProgram(particleProgram.getProgram());
        }
        GLES20.glDeleteTextures(1, new int[]{texture}, 0);
        // The parent's cleanup runs only after the GL objects are deleted.
        super.onDestroy();
    }
}
