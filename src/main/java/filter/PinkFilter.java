/*
 * Image filter that adds one PNG texture to the BaseFilter program. The constructor preloads the
 * image into AssetCache, onInit looks up its sampler uniform, onInitialized queues the texture
 * load through runOnDraw, and each draw binds the texture beforehand and unbinds it afterwards.
 * Until the texture is loaded, or after onDestroy, the id is -1 and both draw hooks skip binding.
 */
package filter;

import android.opengl.GLES20;

import shaders.FilterShaders;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import glfilter.BaseFilter;
import glutil.TextureLoader;

import assets.AssetCache;

import java.util.Arrays;

public class PinkFilter extends BaseFilter {
    private final int[] textureIds = new int[]{-1};
    private final int[] textureLocations = new int[]{-1};

    public PinkFilter(MagicFilterType type) {
        super(type,
                "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nuniform mat4 vMatrix;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = vMatrix*position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                TextureLoader.loadShaderSource(FilterShaders.PINK));
        AssetCache.getInstance().preload("filter/pink.png");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A count of 1 matches the single slot; resetting the slot to -1 afterwards stops the draw
        // hooks from binding the deleted name.
        GLES20.glDeleteTextures(1, textureIds, 0);
        Arrays.fill(textureIds, -1);
    }

    @Override
    protected void onDrawArraysAfter() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) {
                break;
            }

            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    protected void onDrawArraysPre() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) {
                break;
            }

            // The only slot uses texture unit GL_TEXTURE3 and uniform inputImageTexture2, which
            // the sampler is set to read as unit 3.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            GLES20.glUniform1i(textureLocations[i], 3 + i);
        }
    }

    @Override
    public void onInit() {
        super.onInit();

        for (int i = 0; i < textureLocations.length; i++) {
            textureLocations[i] = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture" + (i + 2));
        }
    }

    @Override
    public void onInitialized() {
        // The load runs when the queued task runs; until then the id stays -1.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                textureIds[0] = TextureLoader.loadTexture(AssetCache.getInstance().get("filter/pink.png"));
            }
        });
    }
}
