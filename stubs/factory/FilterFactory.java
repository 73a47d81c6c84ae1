/*
 * STAND-IN for the product's GPU filter factory of the renderer, which is not part of this
 * repository. It builds the stand-in filters: a colour look from its type and colour matrix, and
 * for an adjustment type the colour, effect or curve filter at its neutral value.
 */
package factory;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import adjust.GPUAdjustColorFilter;
import adjust.GPUEffectFilter;
import adjust.GPUImageCurveFilter;
import filter.BaseFilter;

public final class FilterFactory {

    private FilterFactory() {
    }

    public static BaseFilter createFilter(MagicFilterType type, float[] params) {
        return new BaseFilter(type, params);
    }

    /**
     * Two-sided adjustments (brightness, contrast, saturation, exposure, warmth, highlights,
     * shadows) are neutral at 50; one-sided effects (sharpen, vignette, grain) at 0.
     */
    public static BaseFilter createAdjustFilter(MagicFilterType type) {
        switch (type) {
            case AdjustCurve:
                return new GPUImageCurveFilter(type);
            case AdjustSharpen:
            case AdjustVignette:
            case AdjustGrain:
                return new GPUEffectFilter(type, 0);
            default:
                return new GPUAdjustColorFilter(type, 50);
        }
    }
}
