/*
 * STAND-IN for the product's GPU effect filter (sharpen, vignette, grain) of the renderer, which
 * is not part of this repository. It keeps the strength 0..100 and the neutral value; nothing is
 * drawn.
 */
package adjust;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.BaseFilter;

public class GPUEffectFilter extends BaseFilter {
    private final int defaultValue;
    private int value;

    public GPUEffectFilter(MagicFilterType type, int defaultValue) {
        super(type, null);
        this.defaultValue = defaultValue;
        this.value = defaultValue;
        setProgress(defaultValue);
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getDefaultValue() {
        return defaultValue;
    }

    public boolean isDefault() {
        return value == defaultValue;
    }
}
