/*
 * Renders a spinning point-sprite particle layer with one texture, built from a
 * ParticleSystemBirthday of 8. onSurfaceCreated sets up the program, the particle system, the
 * clock origin and the texture. onDrawFrame() uses those objects every frame, and onDestroy
 * deletes the GL program and texture. The remaining frame callbacks route this renderer through
 * RenderDelegate. setMatrix and onDrawFrame() rely on onSurfaceCreated having run first.
 */
package com.prisario.mediasdk.module.opengl.theme.themecontent.birthday.birthday1;

import android.opengl.GLES20;

import androidx.annotation.NonNull;

import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.RecycleBitmapRender;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.playControl.RenderDelegate;

import java.util.Collections;

import birthdayparticle.ParticleSystemBirthday;
import resource.ResourcePaths;
import texture.TextureLoader;

public class BDOneDrawer extends RecycleBitmapRender {

    /**
     * Linear motion per particle: current position = a_Position + a_DirectionVector * (u_Time -
     * a_ParticleStartTime). With start time 1.0, current time 4.0 and direction (0, -0.2, 0), the
     * point has moved 0.6 units down.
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
     * Rotates the sampled texture about the sprite centre by the particle's age in radians, so
     * every sprite turns at one radian per second. At age 0 the texture is upright.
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
    private ParticleSystemBirthday particleSystem;
    /**
     * Start of the effect in wall-clock milliseconds. u_Time is measured from it.
     */
    private long globalStartTime;
    private int texture;

    /**
     * Default projection until setMatrix supplies one from the host.
     */
    private float[] viewProjectionMatrix = MatrixUtils.getOriginalMatrix();

    @Override
    public void onSurfaceCreated() {
        particleProgram = new ParticleProgram(vertex, fragment);
        particleSystem = new ParticleSystemBirthday(8);
        // Each new surface restarts the clock, so particle ages start again from zero.
        globalStartTime = System.currentTimeMillis();
        // The bitmap is stored in the inherited bitmaps list as a one-element immutable list, and
        // index 0 is then turned into a GL texture.
        bitmaps = Collections.singletonList(BitmapLoader.loadBitmap(ResourcePaths.themeDir + "/bd_one_particle1" + ResourcePaths.fileSuffix));
        texture = TextureLoader.loadTexture(bitmaps.get(0));
    }


    @Override
    public void setMatrix(float[] matrix) {
        this.viewProjectionMatrix = matrix;
        // The array is shared with the caller rather than copied. This line fails with
        // NullPointerException before onSurfaceCreated.
        particleProgram.setMatrix(viewProjectionMatrix);
    }

    @Override
    public void onDrawFrame() {
        // Elapsed seconds as a float, e.g. 750 ms gives 0.75f. It is computed once so the particle
        // update and the shader time agree.
        float currentTime = (System.currentTimeMillis() - globalStartTime) / 1000f;
        particleSystem.update(currentTime);
        // useProgram must come before setUniforms and bindData, because GL uniform and attribute
        // state is set on the current program.
        particleProgram.useProgram();
        particleProgram.setUniforms(viewProjectionMatrix, currentTime, texture);
        particleSystem.bindData(particleProgram);
        particleSystem.draw();
    }


    @Override
    public void onDestroy() {
        // Guards against teardown without a prior surface. Deleting texture name 0 is a no-op in
        // GL, so the following delete is still harmless.
        if (particleProgram != null) {
            GLES20.glDeleteProgram(particleProgram.getProgram());
        }
        GLES20.glDeleteTextures(1, new int[]{texture}, 0);
        // Parent teardown runs after the GL deletes.
        super.onDestroy();
    }


    @Override
    public void onSurfaceChanged(int width, int height, int screenWidth, int screenHeight, int i, int i1) {

    }

    /**
     * This and the following overrides, up to onDrawFrame(ActionStatus, int), forward to
     * RenderDelegate with this renderer as the target.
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
}
