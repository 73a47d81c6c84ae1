/*
 * STAND-IN for the product's GPU tone curve filter of the renderer, which is not part of this
 * repository. It keeps the control points of the RGB, red, green and blue curves (x, y in 0..255)
 * and builds the 256-entry lookup tables from them by linear interpolation; with showOriginal the
 * tables are the identity. saveCurve keeps the current points as the saved curve. Nothing is drawn.
 */
package adjust;

import android.graphics.PointF;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import filter.BaseFilter;

public class GPUImageCurveFilter extends BaseFilter {
    private PointF[] rgbPoints = line();
    private PointF[] redPoints = line();
    private PointF[] greenPoints = line();
    private PointF[] bluePoints = line();
    private PointF[] savedRgb = line();
    private PointF[] savedRed = line();
    private PointF[] savedGreen = line();
    private PointF[] savedBlue = line();
    private boolean showOriginal;
    private final int[][] tables = new int[4][256];

    public GPUImageCurveFilter(MagicFilterType type) {
        super(type, null);
        refreshCurve();
    }

    private static PointF[] line() {
        return new PointF[]{new PointF(0, 0), new PointF(255, 255)};
    }

    public PointF[] getRgbPoints() {
        return rgbPoints;
    }

    public void setRgbPoints(PointF[] points) {
        rgbPoints = points;
    }

    public PointF[] getRedPoints() {
        return redPoints;
    }

    public void setRedPoints(PointF[] points) {
        redPoints = points;
    }

    public PointF[] getGreenPoints() {
        return greenPoints;
    }

    public void setGreenPoints(PointF[] points) {
        greenPoints = points;
    }

    public PointF[] getBluePoints() {
        return bluePoints;
    }

    public void setBluePoints(PointF[] points) {
        bluePoints = points;
    }

    public void setShowOriginal(boolean showOriginal) {
        this.showOriginal = showOriginal;
    }

    /**
     * Rebuilds the lookup tables (0 RGB, 1 red, 2 green, 3 blue).
     */
    public void refreshCurve() {
        PointF[][] curves = {rgbPoints, redPoints, greenPoints, bluePoints};
        for (int c = 0; c < 4; c++) {
            for (int x = 0; x < 256; x++) {
                tables[c][x] = showOriginal ? x : interpolate(curves[c], x);
            }
        }
    }

    public int[] getTable(int channel) {
        return tables[channel].clone();
    }

    public void saveCurve() {
        savedRgb = copy(rgbPoints);
        savedRed = copy(redPoints);
        savedGreen = copy(greenPoints);
        savedBlue = copy(bluePoints);
    }

    public PointF[][] getSavedCurves() {
        return new PointF[][]{copy(savedRgb), copy(savedRed), copy(savedGreen), copy(savedBlue)};
    }

    private static PointF[] copy(PointF[] points) {
        PointF[] result = new PointF[points.length];
        for (int i = 0; i < points.length; i++) {
            result[i] = new PointF(points[i].x, points[i].y);
        }
        return result;
    }

    private static int interpolate(PointF[] points, int x) {
        if (points == null || points.length == 0) {
            return x;
        }
        if (x <= points[0].x) {
            return clamp(points[0].y);
        }
        for (int i = 1; i < points.length; i++) {
            PointF a = points[i - 1];
            PointF b = points[i];
            if (x <= b.x) {
                float t = b.x == a.x ? 1f : (x - a.x) / (b.x - a.x);
                return clamp(a.y + t * (b.y - a.y));
            }
        }
        return clamp(points[points.length - 1].y);
    }

    private static int clamp(float v) {
        return Math.max(0, Math.min(255, Math.round(v)));
    }
}
