/*
 * Holds the state shared by every sticker: the transform matrix, flip flags, priority and a hide
 * flag. Subclasses supply the size, the drawable and the drawing. Geometry helpers map the local
 * rectangle from 0,0 to width,height through the matrix into view coordinates, and scale and angle
 * are read back from the matrix values. contains and getMatrixValue reuse the scratch arrays held
 * in fields, so concurrent calls on one instance overwrite each other's values.
 */
package com.prisario.videoeditor.view.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prisario.videoeditor.utils.BitmapUtil;
import com.prisario.videoeditor.utils.LogUtils;

import java.io.Serializable;

@SuppressWarnings("unused")
public abstract class Sticker implements Serializable {

    /**
     * Scratch buffer filled by getMatrixValue. It holds the nine values of whichever matrix was
     * read last.
     */
    private final float[] matrixValues = new float[9];

    private final float[] unrotatedWrapperCorner = new float[8];
    private final float[] unrotatedPoint = new float[2];
    private final float[] boundPoints = new float[8];
    private final float[] mappedBounds = new float[8];
    private final MyRectF trappedRect = new MyRectF();
    private final MyMatrix matrix = new MyMatrix();
    private boolean isFlippedHorizontally;
    private boolean isFlippedVertically;
    private int priority;
    private boolean hide = false;

    //判断是否包含点
    public boolean contains(float x, float y) {
        return contains(new float[]{x, y});
    }

    /**
     * Undoes the rotation on both the mapped corners and the point. The hit test then becomes an
     * axis-aligned rectangle check that still follows a rotated sticker, with scale and
     * translation kept.
     */
    public boolean contains(@NonNull float[] point) {
        Matrix tempMatrix = new Matrix();
        tempMatrix.setRotate(-getCurrentAngle());
        getBoundPoints(boundPoints);
        getMappedPoints(mappedBounds, boundPoints);
        tempMatrix.mapPoints(unrotatedWrapperCorner, mappedBounds);
        tempMatrix.mapPoints(unrotatedPoint, point);
        BitmapUtil.computeBounds(trappedRect, unrotatedWrapperCorner);
        return trappedRect.contains(unrotatedPoint[0], unrotatedPoint[1]);
    }


    @NonNull
    public abstract Sticker setAlpha(@IntRange(from = 0, to = 255) int alpha);

    public abstract Sticker setDrawable(@NonNull Drawable drawable);

    @NonNull
    public abstract Drawable getDrawable();

    public abstract int getWidth();

    public abstract int getHeight();

    public void release() {
    }

    /**
     * Matrix scale times the unscaled width, so a sticker 200 wide at scale 1.5 is 300 wide on
     * screen.
     */
    public float getCurrentWidth() {
        return getMatrixScale(matrix) * getWidth();
    }

    public float getCurrentHeight() {
        return getMatrixScale(matrix) * getHeight();
    }

    public void getBound(@NonNull RectF bound) {
        bound.set(0, 0, getWidth(), getHeight());
    }

    @NonNull
    public RectF getBound() {
        RectF rectF = new RectF();
        getBound(rectF);
        return rectF;
    }

    /**
     * Fills the corners as x,y pairs in the order top-left, top-right, bottom-left, bottom-right,
     * so dst needs at least 8 slots.
     */
    public void getBoundPoints(@NonNull float[] dst) {
        dst[0] = 0;
        dst[1] = 0;
        dst[2] = getWidth();
        dst[3] = 0;
        dst[4] = 0;
        dst[5] = getHeight();
        dst[6] = getWidth();
        dst[7] = getHeight();
    }

    public float[] getBoundPoints() {
        float[] boundPoints = new float[8];
        getBoundPoints(boundPoints);
        return boundPoints;
    }

    public void getCenterPoint(@NonNull PointF dst) {
        dst.set((getWidth() * 1.0f) / 2, (getHeight() * 1.0f) / 2);
    }

    @NonNull
    public PointF getCenterPoint() {
        PointF pointF = new PointF();
        getCenterPoint(pointF);
        return pointF;
    }

    public void getMappedBound(@NonNull RectF dst, @NonNull RectF src) {
        matrix.mapRect(dst, src);
    }

    @NonNull
    public RectF getMappedBound() {
        RectF rectF = new RectF();
        getMappedBound(rectF, getBound());
        return rectF;
    }

    public void getMappedPoints(@NonNull float[] dst, @NonNull float[] src) {
        getMatrix().mapPoints(dst, src);
    }

    @NonNull
    public float[] getMappedPoints(@NonNull float[] src) {
        float[] dst = new float[src.length];
        matrix.mapPoints(dst, src);
        return dst;
    }

    @NonNull
    public float[] getMappedBoundPoints() {
        float[] dst = new float[8];
        getMappedPoints(dst, getBoundPoints());
        return dst;
    }

    /**
     * Fills the caller's buffers instead of allocating. dst first gets the local center, src
     * carries it into the mapping, and dst1 receives the mapped point, which is copied back into
     * dst.
     */
    public void getMappedCenterPoint(@NonNull PointF dst, @NonNull float[] dst1, @NonNull float[] src) {
        getCenterPoint(dst);
        src[0] = dst.x;
        src[1] = dst.y;
        getMappedPoints(dst1, src);
        dst.set(dst1[0], dst1[1]);
    }

    @NonNull
    public PointF getMappedCenterPoint() {
        PointF dst = getCenterPoint();
        float[] dst1 = new float[2];
        float[] src = new float[2];
        getMappedCenterPoint(dst, dst1, src);
        return dst;
    }

    public abstract void draw(@NonNull Canvas canvas);

    public boolean isFlippedHorizontally() {
        return isFlippedHorizontally;
    }

    @NonNull
    public Sticker setFlippedHorizontally(boolean value) {
        isFlippedHorizontally = value;
        return this;
    }

    public boolean isFlippedVertically() {
        return isFlippedVertically;
    }

    @NonNull
    public Sticker setFlippedVertically(boolean value) {
        isFlippedVertically = value;
        return this;
    }

    // bit 0: flipped horizontally, bit 1: flipped vertically
    public int getFlipState() {
        // Both flips give 2 + 1 = 3. setFlipState reads the same two bits and ignores any higher
        // ones.
        return (isFlippedVertically ? 2 : 0) + (isFlippedHorizontally ? 1 : 0);
    }

    public void setFlipState(int flipState) {
        this.isFlippedHorizontally = (flipState & 1) == 1;
        this.isFlippedVertically = (flipState & 2) == 2;
    }

    public float getCurrentScale() {
        return getMatrixScale(matrix);
    }

    public float getCurrentAngle() {
        return getMatrixAngle(matrix);
    }

    @NonNull
    public Matrix getMatrix() {
        return matrix;
    }

    /**
     * Copies the values into the sticker's own matrix, so later edits to the argument do not move
     * the sticker. Android's Matrix.set resets to identity when given null.
     */
    public Sticker setMatrix(@Nullable Matrix matrix) {
        this.matrix.set(matrix);
        return this;
    }

    public float getMatrixAngle(@NonNull Matrix matrix) {
        // For a rotation by t with scale s, MSCALE_X is s cos t and MSKEW_X is -s sin t, so the
        // negated atan2 returns t. A 90 degree turn gives -atan2(-s, 0) = 90.
        return (float) Math.toDegrees(-Math.atan2(getMatrixValue(matrix, Matrix.MSKEW_X), getMatrixValue(matrix, Matrix.MSCALE_X)));
    }

    public float getMatrixScale(@NonNull Matrix matrix) {
        LogUtils.log("getMatrixScale", "getMatrixScaleX==" + getMatrixValue(matrix, Matrix.MSCALE_X) + ", getMatrixScaleY==" +
                getMatrixValue(matrix, Matrix.MSCALE_Y));
        // Computes the length of the first column. Scale 2 rotated 90 degrees has MSCALE_X 0 and
        // MSKEW_Y 2, which gives 2. This assumes equal scale on both axes, and the log line runs
        // on every call.
        return (float) Math.sqrt(Math.pow(getMatrixValue(matrix, Matrix.MSCALE_X), 2) + Math.pow(getMatrixValue(matrix, Matrix.MSKEW_Y), 2));
    }

    /**
     * Reads all nine values on each call. valueIndex must be a Matrix index from MSCALE_X to
     * MPERSP_2.
     */
    public float getMatrixValue(@NonNull Matrix matrix, @IntRange(from = 0, to = Matrix.MPERSP_2 + 1L) int valueIndex) {
        matrix.getValues(matrixValues);
        return matrixValues[valueIndex];
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean getHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }
}
