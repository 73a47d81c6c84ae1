/*
 * Each getter copies all nine matrix values into a new array and returns one entry, so every call
 * allocates and a null matrix throws.
 */
package com.prisario.mediasdk.common.utils;

import android.graphics.Matrix;

/**
 * Reads single values out of an android.graphics.Matrix.
 */
public final class MatrixUtils {

    private MatrixUtils() {
    }

    public static float getTranslateX(Matrix matrix) {
        return getValue(matrix, Matrix.MTRANS_X);
    }

    public static float getTranslateY(Matrix matrix) {
        return getValue(matrix, Matrix.MTRANS_Y);
    }

    private static float getValue(Matrix matrix, int index) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[index];
    }
}
