/*
 * STAND-IN for the product's GPU (OpenGL) filter base of the preview/export renderer, which is not
 * part of this repository. It keeps what the editor sets on a clip's filter: the filter type, its
 * parameters (for a colour look, its 4x5 colour matrix) and the strength 0..100. Nothing is drawn.
 */
package filter;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

public class BaseFilter {
    private final MagicFilterType mFilterType;
    private final float[] params;
    private long progress = 100;

    public BaseFilter(MagicFilterType type, float[] params) {
        this.mFilterType = type;
        this.params = params == null ? new float[0] : params.clone();
    }

    public MagicFilterType getmFilterType() {
        return mFilterType;
    }

    public float[] getParams() {
        return params.clone();
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }
}
