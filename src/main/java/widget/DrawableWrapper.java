package widget;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

/**
 * Wraps a drawable together with the matrix that places it on a canvas. drawContent draws the
 * drawable at its intrinsic size through that matrix.
 */
public class DrawableWrapper {
    private final Drawable drawable;
    private final Matrix matrix = new Matrix();

    public DrawableWrapper(Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public int getWidth() {
        return drawable == null ? 0 : drawable.getIntrinsicWidth();
    }

    public int getHeight() {
        return drawable == null ? 0 : drawable.getIntrinsicHeight();
    }

    /**
     * The live matrix. Changing it moves the content on the next draw.
     */
    public Matrix getMatrix() {
        return matrix;
    }

    public void drawContent(Canvas canvas) {
        if (drawable == null) {
            return;
        }
        canvas.save();
        canvas.concat(matrix);
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.restore();
    }
}
