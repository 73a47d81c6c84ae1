/*
 * Draws a short celebration effect in which each bitmap becomes one textured point sprite that
 * fades in, grows and fades out. `init` uploads the bitmaps and sizes the particle system to the
 * bitmap count, so particle i shows texture i. Each `onDrawFrame` binds the textures, sets the
 * uniforms, lets the particle system advance one frame and draw, and then unbinds. `onDestroy`
 * releases the program and the textures.
 */
package com.prisario.mediasdk.module.opengl.theme.themecontent.celebration.celebration5;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import androidx.annotation.NonNull;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.common.utils.StringUtils;
import com.prisario.mediasdk.module.opengl.particle.IParticleRender;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.playControl.RenderDelegate;
import texture.TextureLoader;

import java.util.List;

public class CDFiveDrawer implements IParticleRender {

    /**
     * Point size and alpha come from per-vertex attributes rather than uniforms, so each particle
     * carries its own size and fade in the buffer.
     */
    private final String VERTEX = "uniform mat4 u_Matrix;\n" +
            "attribute vec3 a_Position;\n" +
            "attribute float a_PointSize;\n" +
            "attribute float a_Alpha;\n" +
            "varying float v_Alpha;\n" +
            "attribute float a_Paticle;\n" +
            "varying float v_Paticle;\n" +
            "\n" +
            "void main()                    \n" +
            "{                                \n" +
            "    v_Alpha = a_Alpha;\n" +
            "    v_Paticle=a_Paticle;\n" +
            "    gl_PointSize = a_PointSize;\n" +
            "    gl_Position = u_Matrix * vec4(a_Position, 1.0);\n" +
            "}\n";

    /**
     * Selects the sampler by particle index: 0 uses u_Texture1, 1 uses u_Texture2 and 2 uses
     * u_Texture3, and the texel is scaled by alpha. Any other index leaves gl_FragColor
     * unassigned.
     */
    private final String FRAGMENT =  "precision mediump float; \n" +   // 精度声明
            "varying float v_Paticle;\n"+
            "uniform sampler2D u_Texture1;\n" +
            "uniform sampler2D u_Texture2;\n" +
            "uniform sampler2D u_Texture3;\n" +
            "varying float v_Alpha;\n" +
            "void main(){\n"+
            "   if(v_Paticle==0.0){\n"+
            "       gl_FragColor=texture2D(u_Texture1, gl_PointCoord)*v_Alpha;\n"+
            "    }else if(v_Paticle==1.0){\n"+
            "        gl_FragColor= texture2D(u_Texture2, gl_PointCoord)*v_Alpha;\n"+
            "    }else if(v_Paticle==2.0){\n"+
            "        gl_FragColor= texture2D(u_Texture3, gl_PointCoord)*v_Alpha;\n"+
            "    }\n"+
            "}\n";
    /**
     * One texture id per bitmap. `onDestroy` sets each id to -1 so the bind and unbind loops
     * return early.
     */
    private int[] textures;
    private int[] textureLocations;
    private long globalStartTime;
    private List<Bitmap> listMimpaps;
    private float[] viewProjectionMatrix = MatrixUtils.getOriginalMatrix();
    /**
     * 4000 is the effect length in milliseconds, which the particle system turns into a frame
     * count.
     */
    private CDFiveParticleSystem particleSystem = new CDFiveParticleSystem(4000);
    private ParticleProgram particleProgram = new ParticleProgram(VERTEX, FRAGMENT);

    @Override
    public void doDraw(@NonNull Object... args) {
        RenderDelegate.doDraw(this, args);
    }

    @Override
    public void drawIndependentBg(int index) {
        RenderDelegate.drawIndependentBg(this, index);
    }

    @Override
    public void drawVideoFrame(int index) {
        RenderDelegate.drawVideoFrame(this, index);
    }


    /**
     * Needs a current GL context because it uploads textures and queries uniform locations. It
     * also restarts the clock and places the particles again.
     */
    public void init(List<Bitmap> mimpaps) {
        this.listMimpaps = mimpaps;
        textures = new int[mimpaps.size()];
        textureLocations = new int[listMimpaps.size()];
        globalStartTime = System.currentTimeMillis();

        for (int i = 0; i < listMimpaps.size(); i++) {
            textures[i] = TextureLoader.loadTexture(listMimpaps.get(i), -1);
        }
        for (int i = 0; i < textureLocations.length; i++) {
            // Bitmap i maps to u_Texture(i+1), which matches the shader's 0-based particle index.
            textureLocations[i] = GLES20.glGetUniformLocation(particleProgram.getProgramId(), "u_Texture" + (i + 1));
        }
        // The count must be set before initParticles so the data buffer is grown first.
        particleSystem.setParticleCount(mimpaps.size());
        particleSystem.initParticles();
    }

    @Override
    public void onDestroy() {
        if (particleProgram != null) {
            GLES20.glDeleteProgram(particleProgram.getProgramId());
        }
        if (StringUtils.isEmpty(textures)) return;
        GLES20.glDeleteTextures(textures.length, textures, 0);
        for (int i = 0; i < textures.length; i++) {
            textures[i] = -1;
        }
    }

    /**
     * Reverses onDrawPreview by unbinding units 3 upward and then leaving unit 0 active.
     */
    protected void onDrawAfter() {
        if (StringUtils.isEmpty(textures)) {
            return;
        }
        for (int i = 0; i < textures.length; i++) {
            if (textures[i] == -1) {
                return;
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    public void onDrawFrame(int passedDuration) {
        RenderDelegate.onDrawFrame(this, passedDuration);
    }

    @Override
    public ActionStatus onDrawFrameStatus() {
        return RenderDelegate.onDrawFrameStatus(this);
    }

    /**
     * Binds texture i to unit 3 + i and points its sampler at that unit. The loop stops at the
     * first id that is -1.
     */
    protected void onDrawPreview() {
        if (StringUtils.isEmpty(textures)) {
            return;
        }
        for (int i = 0; i < textures.length; i++) {
            if (textures[i] == -1) {
                return;
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glUniform1i(textureLocations[i], i + 3);
        }
    }

    @Override
    public void onPlepare(int passedDuration) {

    }

    @Override
    public void setCurrentMurPts(Long currentMurPts) {
        RenderDelegate.setCurrentMurPts(this, currentMurPts);
    }

    @Override
    public void onSurfaceChanged(int width, int height, int mediaWidth, int mediaHeight, int realWidth, int realHeight) {

    }

    @Override
    public void onSurfaceCreated() {

    }

    @Override
    public void setAllowRecycle(boolean isAllowRecycle) {

    }
    @Override
    public void setMatrix(float[] matrix) {
        viewProjectionMatrix = matrix;
        particleProgram.setMatrix(viewProjectionMatrix);
    }

    @Override
    public void onDrawFrame(ActionStatus status, int passedDuration) {
        RenderDelegate.onDrawFrame(this, status, passedDuration);
    }

    @Override
    public void onDrawFrame() {
        // This is the time in seconds since init; for example, 2500 ms elapsed gives 2.5.
        float currentTime = (System.currentTimeMillis() - globalStartTime) / 1000f;
        particleProgram.useProgram();
        // glUniform1i applies to the program in use, so the binding has to follow useProgram.
        onDrawPreview();
        particleProgram.setUniforms(viewProjectionMatrix, currentTime);
        particleSystem.bindData(particleProgram);
        // Each draw call advances the animation by one frame, so its speed follows the call rate
        // and not currentTime.
        particleSystem.draw();
        onDrawAfter();
    }
}
