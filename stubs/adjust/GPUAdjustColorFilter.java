/*
 * STAND-IN for the product's GPU colour adjustment filter (brightness, contrast, saturation, ...)
 * of the renderer, which is not part of this repository. It keeps the slider value 0..100 and the
 * type's neutral value; nothing is drawn.
 */
package adjust;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.BaseFilter;

public class GPUAdjustColorFilter extends BaseFilter {
    private final int defaultValue;
    private int value;

    public GPUAdjustColorFilter(MagicFilterType type, int defaultValue) {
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

    /**
     * True while the value is the neutral one, so the filter changes nothing.
     */
    public boolean isDefault() {
        return value == defaultValue;
    }
}
