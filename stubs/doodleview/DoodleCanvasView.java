/*
 * STAND-IN for the doodle drawing library's view (served by no registry). It shows the picture it
 * is given and records the strokes drawn over it: each stroke keeps its pen (brush, eraser,
 * mosaic, material), colour, width and points. Brush and mosaic paint with their DoodleColor (a
 * colour or a picture shader), the eraser clears earlier strokes, the material pen stamps its
 * pictures along the stroke. Undo and redo move whole strokes. save() draws the strokes alone
 * (transparent elsewhere) into a bitmap of the picture's size and hands it to the listener.
 */
package doodleview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.videoeditor.view.doodle.DoodlePen;

import java.util.ArrayList;
import java.util.List;

import cn.hzw.doodle.DoodleColor;
import cn.hzw.doodle.DoodleShape;
import doodlecore.DoodleCanvas;
import doodletouch.GestureTouchDetector;

@SuppressLint("ViewConstructor")
public class DoodleCanvasView extends View implements DoodleCanvas {

    private static final class Stroke {
        final DoodlePen pen;
        final DoodleColor color;
        final float width;
        final Drawable[] materials;
        final float materialSize;
        final Path path = new Path();
        final List<float[]> points = new ArrayList<>();

        Stroke(DoodlePen pen, DoodleColor color, float width, Drawable[] materials, float materialSize) {
            this.pen = pen;
            this.color = color;
            this.width = width;
            this.materials = materials;
            this.materialSize = materialSize;
        }
    }

    private final Bitmap bitmap;
    private final DoodleViewListener listener;
    private final List<Stroke> strokes = new ArrayList<>();
    private final List<Stroke> undone = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private DoodlePen pen = DoodlePen.BRUSH;
    private DoodleShape shape = DoodleShape.HAND_WRITE;
    private DoodleColor color = new DoodleColor(0xFFFFFFFF);
    private float size;
    private float materialSize = 1f;
    private Drawable[] materialDrawables = new Drawable[0];
    private GestureTouchDetector touchDetector;
    private Stroke current;
    private boolean ready;
    /** The picture is drawn at scale, from (offsetX, offsetY) of the view. */
    private float scale = 1f;
    private float offsetX;
    private float offsetY;

    public DoodleCanvasView(Context context, Bitmap bitmap, boolean optimizeDrawing, DoodleViewListener listener) {
        super(context);
        this.bitmap = bitmap;
        this.listener = listener;
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setPen(DoodlePen pen) {
        this.pen = pen;
    }

    public void setShape(DoodleShape shape) {
        this.shape = shape;
    }

    public void setColor(DoodleColor color) {
        this.color = color;
    }

    @Override
    public void setSize(float size) {
        this.size = size;
    }

    public void setMaterialSize(float materialSize) {
        this.materialSize = materialSize;
    }

    public void setMaterialDrawables(Drawable[] drawables) {
        this.materialDrawables = drawables;
    }

    public void setDefaultTouchDetector(GestureTouchDetector detector) {
        this.touchDetector = detector;
    }

    public int getItemCount() {
        return strokes.size();
    }

    public int getResumeCount() {
        return undone.size();
    }

    public void undo() {
        if (strokes.isEmpty()) {
            return;
        }
        undone.add(strokes.remove(strokes.size() - 1));
        changed(true);
    }

    public void redo() {
        if (undone.isEmpty()) {
            return;
        }
        strokes.add(undone.remove(undone.size() - 1));
        changed(true);
    }

    public void clear() {
        strokes.clear();
        undone.clear();
        current = null;
        invalidate();
    }

    /** Draws the strokes into a new bitmap of the picture's size and hands it to the listener. */
    public void save() {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        drawStrokes(new Canvas(out));
        listener.onSaved(this, out, null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (bitmap != null && w > 0 && h > 0) {
            scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
            offsetX = (w - bitmap.getWidth() * scale) / 2f;
            offsetY = (h - bitmap.getHeight() * scale) / 2f;
        }
        if (!ready && w > 0 && h > 0) {
            ready = true;
            listener.onReady(this);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchDetector != null) {
            return touchDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /** Starts a stroke with the current pen at view point (x, y). */
    public void beginStroke(float x, float y) {
        current = new Stroke(pen, color, size / scale, materialDrawables, materialSize);
        float[] p = toPicture(x, y);
        current.path.moveTo(p[0], p[1]);
        current.points.add(p);
        invalidate();
    }

    public void extendStroke(float x, float y) {
        if (current == null) {
            return;
        }
        float[] p = toPicture(x, y);
        current.path.lineTo(p[0], p[1]);
        current.points.add(p);
        invalidate();
    }

    /** Keeps the stroke; strokes undone before it can no longer come back. */
    public void endStroke() {
        if (current == null) {
            return;
        }
        strokes.add(current);
        current = null;
        boolean hadUndone = !undone.isEmpty();
        undone.clear();
        changed(hadUndone);
    }

    private void changed(boolean resumeChanged) {
        invalidate();
        listener.onItemCountChanged();
        if (resumeChanged) {
            listener.onResumeCountChanged();
        }
    }

    private float[] toPicture(float x, float y) {
        return new float[]{(x - offsetX) / scale, (y - offsetY) / scale};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.save();
        canvas.translate(offsetX, offsetY);
        canvas.scale(scale, scale);
        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        // The strokes go on a layer of their own, so the eraser clears strokes, not the picture.
        int layer = canvas.saveLayer(0, 0, bitmap.getWidth(), bitmap.getHeight(), null);
        drawStrokes(canvas);
        canvas.restoreToCount(layer);
        canvas.restore();
    }

    private void drawStrokes(Canvas canvas) {
        for (Stroke stroke : strokes) {
            drawStroke(canvas, stroke);
        }
        if (current != null) {
            drawStroke(canvas, current);
        }
    }

    private void drawStroke(Canvas canvas, Stroke stroke) {
        if (stroke.pen == DoodlePen.MATERIAL) {
            stampMaterials(canvas, stroke);
            return;
        }
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(stroke.width);
        if (stroke.pen == DoodlePen.ERASER) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            stroke.color.config(paint);
        }
        if (stroke.points.size() == 1) {
            // A tap: a round dot.
            float[] p = stroke.points.get(0);
            canvas.drawPoint(p[0], p[1], paint);
        } else {
            canvas.drawPath(stroke.path, paint);
        }
    }

    /** The material pictures in turn, centred on points at least one picture apart. */
    private void stampMaterials(Canvas canvas, Stroke stroke) {
        if (stroke.materials == null || stroke.materials.length == 0) {
            return;
        }
        int n = 0;
        float[] last = null;
        for (float[] p : stroke.points) {
            Drawable d = stroke.materials[n % stroke.materials.length];
            int w = Math.max(1, (int) (d.getIntrinsicWidth() * stroke.materialSize / scale));
            int h = Math.max(1, (int) (d.getIntrinsicHeight() * stroke.materialSize / scale));
            if (last != null && Math.hypot(p[0] - last[0], p[1] - last[1]) < Math.max(w, h)) {
                continue;
            }
            d.setBounds((int) p[0] - w / 2, (int) p[1] - h / 2, (int) p[0] + w - w / 2, (int) p[1] + h - h / 2);
            d.draw(canvas);
            last = p;
            n++;
        }
    }
}
