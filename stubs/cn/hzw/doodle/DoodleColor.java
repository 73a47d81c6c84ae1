/*
 * STAND-IN for the doodle drawing library's colour (cn.hzw.doodle, served by no registry): a
 * plain colour, or a picture painted through a shader (with an optional matrix and tile modes).
 * Only the members the doodle screen calls.
 */
package cn.hzw.doodle;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

public class DoodleColor {
    private final int color;
    private final Bitmap bitmap;
    private final Matrix matrix;
    private final Shader.TileMode tileX;
    private final Shader.TileMode tileY;
    /** Size of a mosaic block in the picture's pixels (1 for a plain picture). */
    private int level = 1;

    public DoodleColor(int color) {
        this.color = color;
        this.bitmap = null;
        this.matrix = null;
        this.tileX = Shader.TileMode.CLAMP;
        this.tileY = Shader.TileMode.CLAMP;
    }

    public DoodleColor(Bitmap bitmap) {
        this(bitmap, null);
    }

    public DoodleColor(Bitmap bitmap, Matrix matrix) {
        this(bitmap, matrix, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    }

    public DoodleColor(Bitmap bitmap, Matrix matrix, Shader.TileMode tileX, Shader.TileMode tileY) {
        this.color = 0;
        this.bitmap = bitmap;
        this.matrix = matrix;
        this.tileX = tileX;
        this.tileY = tileY;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /** Sets the paint to this colour: the plain colour, or a shader over the picture. */
    public void config(Paint paint) {
        if (bitmap == null) {
            paint.setShader(null);
            paint.setColor(color);
            return;
        }
        BitmapShader shader = new BitmapShader(bitmap, tileX, tileY);
        if (matrix != null) {
            shader.setLocalMatrix(matrix);
        }
        paint.setColor(0xFF000000);
        paint.setShader(shader);
    }
}
