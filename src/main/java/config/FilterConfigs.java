/*
 * Maps each filter type to a 20-float colour matrix. Named looks use fixed matrices or the scale
 * and saturation helpers, and every call builds a new array.
 */
package config;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

/**
 * The colour looks as 4x5 colour matrices (the form of android.graphics.ColorMatrix: rows R, G,
 * B, A; columns R, G, B, A and offset). NONE and every non-look type give the identity.
 */
public final class FilterConfigs {

    private FilterConfigs() {
    }

    public static float[] getParams(MagicFilterType type) {
        if (type == null) {
            return identity();
        }
        switch (type) {
            case GRAY:
                // Every output channel takes the same luma mix; the weights add up to 1, so white
                // stays white and grey levels are kept.
                return new float[]{
                        0.299f, 0.587f, 0.114f, 0, 0,
                        0.299f, 0.587f, 0.114f, 0, 0,
                        0.299f, 0.587f, 0.114f, 0, 0,
                        0, 0, 0, 1, 0};
            case SEPIA:
                return new float[]{
                        0.393f, 0.769f, 0.189f, 0, 0,
                        0.349f, 0.686f, 0.168f, 0, 0,
                        0.272f, 0.534f, 0.131f, 0, 0,
                        0, 0, 0, 1, 0};
            case WARM:
                return scale(1.1f, 1.0f, 0.85f, 10, 0, -10);
            case COOL:
                return scale(0.85f, 1.0f, 1.1f, -10, 0, 10);
            case VINTAGE:
                return new float[]{
                        0.9f, 0.5f, 0.1f, 0, 0,
                        0.3f, 0.8f, 0.1f, 0, 0,
                        0.2f, 0.3f, 0.5f, 0, 0,
                        0, 0, 0, 1, 0};
            case VIVID:
                return saturation(1.5f);
            case FADE:
                // Offsets are in 0 to 255 channel units, so white maps to 0.8 x 255 + 40 = 244 and
                // black to 40, which lowers contrast.
                return scale(0.8f, 0.8f, 0.8f, 40, 40, 40);
            case PINK:
                return scale(1.1f, 0.9f, 1.0f, 20, 0, 15);
            case HEFE:
                return scale(1.15f, 1.05f, 0.85f, 0, 0, 0);
            case BROOKLYN:
                return scale(0.95f, 1.05f, 1.0f, 10, 15, 10);
            default:
                return identity();
        }
    }

    private static float[] identity() {
        return scale(1, 1, 1, 0, 0, 0);
    }

    /**
     * Diagonal gains for each channel plus a constant added to each one; alpha is left untouched.
     */
    private static float[] scale(float r, float g, float b, float rOffset, float gOffset, float bOffset) {
        return new float[]{
                r, 0, 0, 0, rOffset,
                0, g, 0, 0, gOffset,
                0, 0, b, 0, bOffset,
                0, 0, 0, 1, 0};
    }

    private static float[] saturation(float s) {
        // Each row's terms add up to 1 (the weights 0.213, 0.715 and 0.072 sum to 1), so greys
        // stay unchanged while s above 1 pushes colours away from grey. For example, s = 1.5 gives
        // a red row of 1.3935, -0.3575, -0.036.
        float lr = 0.213f * (1 - s);
        float lg = 0.715f * (1 - s);
        float lb = 0.072f * (1 - s);
        return new float[]{
                lr + s, lg, lb, 0, 0,
                lr, lg + s, lb, 0, 0,
                lr, lg, lb + s, 0, 0,
                0, 0, 0, 1, 0};
    }
}
