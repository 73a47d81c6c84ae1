/*
 * Draws a bitmap scaled to fit and centred inside the padding, with a movable, resizable crop
 * window over it. imageRect holds where the bitmap lands, and scale() converts between view and
 * bitmap pixels, so getCropRect and refreshCropWindow can map the window in both directions. A
 * crop given before the view has a size waits in pendingCropRect until onSizeChanged or
 * refreshCropWindow places it. Touch handling either offsets the window or moves one corner
 * against the opposite one. Every change reports the size in bitmap pixels to the size listener.
 */
package com.prisario.videoeditor.view.crop

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import java.io.File
import java.io.FileOutputStream
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Shows a bitmap fitted into the view with a crop window over it. The window can be moved and its
 * corners dragged; with a fixed aspect ratio it keeps that ratio.
 *
 * [cropWindowRect] is in view coordinates. Sizes reported to [OnCropWindowSizeChangeListener],
 * [setCropRect] and [setCropWindowSize] are in bitmap pixels.
 */
class CropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    fun interface OnCropImageCompleteListener {
        fun onCropImageComplete(view: CropImageView, result: CropResult)
    }

    fun interface OnCropWindowSizeChangeListener {
        fun onCropWindowSizeChanged(width: Int, height: Int)
    }

    /**
     * Result of [saveCroppedImage]: the source bitmap, the file the crop was written to, the crop
     * in bitmap pixels, and the error if writing failed.
     */
    class CropResult(
        val originalBitmap: Bitmap,
        val uri: Uri,
        val error: Exception?,
        val cropRect: Rect
    )

    private val density = resources.displayMetrics.density
    private val overlayPaint = Paint().apply { color = 0x99000000.toInt() }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 2 * density
    }
    private val guidePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = 0x88FFFFFF.toInt()
        strokeWidth = density
    }
    private val cornerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 4 * density
    }
    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    /**
     * Half-width of the square hit box around each corner, 24 dp.
     */
    private val touchSlop = 24 * density
    /**
     * Smallest side a corner drag can give the window, 32 dp.
     */
    private val minWindow = 32 * density

    private var bitmap: Bitmap? = null

    /** Where the bitmap is drawn, fitted and centred in the view. */
    private val imageRect = RectF()

    /** The crop window, in view coordinates. */
    val cropWindowRect = RectF()

    /** A crop in bitmap pixels to apply at the next layout or [refreshCropWindow]. */
    private var pendingCropRect: Rect? = null

    var isFixAspectRatio = false
        private set
    /**
     * Only used while isFixAspectRatio is set. setAspectRatio rejects non-positive values, so the
     * ratio never divides by zero.
     */
    private var aspectRatioX = 1
    private var aspectRatioY = 1

    private var completeListener: OnCropImageCompleteListener? = null
    private var sizeChangeListener: OnCropWindowSizeChangeListener? = null

    /** 0 none, 1 move, 2..5 corners: left-top, right-top, left-bottom, right-bottom. */
    private var dragMode = 0
    /**
     * Last touch point; each move is applied as a delta from it.
     */
    private var lastX = 0f
    private var lastY = 0f

    fun setOnCropImageCompleteListener(listener: OnCropImageCompleteListener?) {
        completeListener = listener
    }

    fun setOnCropWindowSizeChangeListener(listener: OnCropWindowSizeChangeListener?) {
        sizeChangeListener = listener
    }

    fun setImageBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
        // Clearing the window first means a new bitmap never keeps the old one's crop.
        // resetCropWindow then covers the whole new image, or does nothing until the view has a
        // size.
        cropWindowRect.setEmpty()
        updateImageRect()
        resetCropWindow()
        invalidate()
    }

    fun getImageBitmap(): Bitmap? = bitmap

    /** Sets the crop, in bitmap pixels; it is placed once the view has its size. */
    fun setCropRect(rect: Rect?) {
        // Copied, so later changes to the caller's Rect do not move the crop.
        pendingCropRect = rect?.let { Rect(it) }
        if (width > 0 && height > 0) refreshCropWindow()
    }

    /** Places the crop window again for the current view size, from the last [setCropRect] if any. */
    fun refreshCropWindow() {
        updateImageRect()
        val pending = pendingCropRect
        // Example: a 2000x1000 bitmap in a 1000x1000 view without padding fits at scale 0.5 into
        // (0,250)-(1000,750). A pending crop of (200,100)-(1200,900) then becomes
        // (100,300)-(600,700).
        if (pending != null && !imageRect.isEmpty) {
            val s = scale()
            cropWindowRect.set(
                imageRect.left + pending.left * s,
                imageRect.top + pending.top * s,
                imageRect.left + pending.right * s,
                imageRect.top + pending.bottom * s
            )
            // Clipping to imageRect keeps a crop larger than the bitmap inside the drawn image.
            clampWindow()
            // Cleared after use, so a later refresh resets to the full image instead of applying
            // this crop again.
            pendingCropRect = null
            notifySizeChanged()
            invalidate()
        } else {
            resetCropWindow()
        }
    }

    fun setFixedAspectRatio(fixed: Boolean) {
        // Turning the fix off leaves the window as it is; turning it on reshapes the window to the
        // current ratio.
        isFixAspectRatio = fixed
        if (fixed) applyAspectRatio()
    }

    fun setAspectRatio(aspectRatioX: Int, aspectRatioY: Int) {
        if (aspectRatioX <= 0 || aspectRatioY <= 0) return
        this.aspectRatioX = aspectRatioX
        this.aspectRatioY = aspectRatioY
        if (isFixAspectRatio) applyAspectRatio()
    }

    fun getAspectRatio(): Float = aspectRatioX.toFloat() / aspectRatioY

    /** Resizes the window to width x height bitmap pixels around its centre. */
    fun setCropWindowSize(width: Int, height: Int) {
        if (imageRect.isEmpty || width <= 0 || height <= 0) return
        val s = scale()
        // With a fixed ratio, both sides shrink by one factor so the window fits without changing
        // width:height; otherwise each side is clipped on its own. Example: at scale 0.5 over a
        // 1000x500 image, 4000x1000 pixels asks for 2000x500, so f is 0.5 and the window becomes
        // 1000x250.
        val f = if (isFixAspectRatio) min(1f, min(imageRect.width() / (width * s), imageRect.height() / (height * s))) else 1f
        val w = min(width * s * f, imageRect.width())
        val h = min(height * s * f, imageRect.height())
        var cx = if (cropWindowRect.isEmpty) imageRect.centerX() else cropWindowRect.centerX()
        var cy = if (cropWindowRect.isEmpty) imageRect.centerY() else cropWindowRect.centerY()
        // Keeps the centre far enough from every edge that the window stays inside the image.
        cx = cx.coerceIn(imageRect.left + w / 2, imageRect.right - w / 2)
        cy = cy.coerceIn(imageRect.top + h / 2, imageRect.bottom - h / 2)
        cropWindowRect.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2)
        // The requested size becomes the new ratio, so later corner drags keep it.
        if (isFixAspectRatio) {
            aspectRatioX = width
            aspectRatioY = height
        }
        notifySizeChanged()
        invalidate()
    }

    /** The crop window in bitmap pixels. */
    fun getCropRect(): Rect {
        val b = bitmap ?: return Rect()
        // Before layout the whole bitmap is reported.
        if (imageRect.isEmpty) return Rect(0, 0, b.width, b.height)
        val s = scale()
        val rect = Rect(
            ((cropWindowRect.left - imageRect.left) / s).roundToInt(),
            ((cropWindowRect.top - imageRect.top) / s).roundToInt(),
            ((cropWindowRect.right - imageRect.left) / s).roundToInt(),
            ((cropWindowRect.bottom - imageRect.top) / s).roundToInt()
        )
        // Rounding can push an edge one pixel past the bitmap; intersect clips the result back to
        // the bitmap bounds.
        rect.intersect(0, 0, b.width, b.height)
        return rect
    }

    /**
     * Crops the bitmap to the window, writes it as PNG to the file of [uri] and reports the
     * result to the [OnCropImageCompleteListener].
     */
    fun saveCroppedImage(uri: Uri) {
        val source = bitmap ?: return
        val rect = getCropRect()
        var error: Exception? = null
        try {
            // max(1, ...) keeps createBitmap from getting a zero width or height.
            val cropped = Bitmap.createBitmap(source, rect.left, rect.top, max(1, rect.width()), max(1, rect.height()))
            // A Uri without a path throws here and is reported as the error, like any write
            // failure.
            val file = File(uri.path!!)
            file.parentFile?.mkdirs()
            FileOutputStream(file).use { cropped.compress(Bitmap.CompressFormat.PNG, 100, it) }
            // createBitmap can return the source itself when the crop is the whole bitmap, so only
            // a new bitmap is recycled.
            if (cropped !== source) cropped.recycle()
        } catch (e: Exception) {
            error = e
        }
        // The listener is told of success and failure alike; error is null on success.
        completeListener?.onCropImageComplete(this, CropResult(source, uri, error, rect))
    }

    private fun scale(): Float {
        val b = bitmap ?: return 1f
        // The fit keeps the bitmap's proportions, so one factor serves both axes.
        return imageRect.width() / b.width
    }

    private fun updateImageRect() {
        val b = bitmap
        val w = width - paddingLeft - paddingRight
        val h = height - paddingTop - paddingBottom
        if (b == null || w <= 0 || h <= 0 || b.width <= 0 || b.height <= 0) {
            imageRect.setEmpty()
            return
        }
        // The smaller of the two ratios fits the whole bitmap, and the leftover space is split
        // evenly to centre it.
        val s = min(w.toFloat() / b.width, h.toFloat() / b.height)
        val dw = b.width * s
        val dh = b.height * s
        val left = paddingLeft + (w - dw) / 2
        val top = paddingTop + (h - dh) / 2
        imageRect.set(left, top, left + dw, top + dh)
    }

    private fun resetCropWindow() {
        if (imageRect.isEmpty) return
        cropWindowRect.set(imageRect)
        if (isFixAspectRatio) applyAspectRatio() else {
            notifySizeChanged()
            invalidate()
        }
    }

    /** The largest window of the current ratio that fits in the image, centred on it. */
    private fun applyAspectRatio() {
        if (imageRect.isEmpty) return
        // Example: 16:9 over a 1000x500 image gives 1000x562.5, which is too tall, so the height
        // becomes 500 and the width about 888.9, centred.
        val ratio = aspectRatioX.toFloat() / aspectRatioY
        var w = imageRect.width()
        var h = w / ratio
        if (h > imageRect.height()) {
            h = imageRect.height()
            w = h * ratio
        }
        val cx = imageRect.centerX()
        val cy = imageRect.centerY()
        cropWindowRect.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2)
        notifySizeChanged()
        invalidate()
    }

    private fun clampWindow() {
        // Clips each edge to the drawn image on its own.
        cropWindowRect.left = max(cropWindowRect.left, imageRect.left)
        cropWindowRect.top = max(cropWindowRect.top, imageRect.top)
        cropWindowRect.right = min(cropWindowRect.right, imageRect.right)
        cropWindowRect.bottom = min(cropWindowRect.bottom, imageRect.bottom)
    }

    private fun notifySizeChanged() {
        // Reports the size in bitmap pixels, not view pixels.
        val rect = getCropRect()
        sizeChangeListener?.onCropWindowSizeChanged(rect.width(), rect.height())
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (bitmap == null) return
        // A crop still waiting from setCropRect takes priority over the current window.
        if (pendingCropRect != null) {
            refreshCropWindow()
            return
        }
        // Keeps the same crop in bitmap pixels across the size change.
        val old = if (cropWindowRect.isEmpty || imageRect.isEmpty) null else getCropRect()
        // getCropRect above must run before this line, while imageRect still describes the old
        // layout.
        updateImageRect()
        if (old == null) resetCropWindow() else {
            pendingCropRect = old
            refreshCropWindow()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val b = bitmap ?: return
        // Covers a draw that comes before any size-driven update of imageRect.
        if (imageRect.isEmpty) updateImageRect()
        canvas.drawBitmap(b, null, imageRect, bitmapPaint)
        if (cropWindowRect.isEmpty) return
        val path = Path().apply {
            // Even-odd filling of the two rects shades only the image area outside the window.
            fillType = Path.FillType.EVEN_ODD
            addRect(imageRect, Path.Direction.CW)
            addRect(cropWindowRect, Path.Direction.CW)
        }
        canvas.drawPath(path, overlayPaint)
        val r = cropWindowRect
        // Draws guide lines at one and two thirds of each side.
        for (i in 1..2) {
            val x = r.left + r.width() * i / 3
            val y = r.top + r.height() * i / 3
            canvas.drawLine(x, r.top, x, r.bottom, guidePaint)
            canvas.drawLine(r.left, y, r.right, y, guidePaint)
        }
        canvas.drawRect(r, borderPaint)
        // Each corner gets two 16 dp strokes along its edges, eight lines in all.
        val c = 16 * density
        canvas.drawLines(
            floatArrayOf(
                r.left, r.top, r.left + c, r.top, r.left, r.top, r.left, r.top + c,
                r.right, r.top, r.right - c, r.top, r.right, r.top, r.right, r.top + c,
                r.left, r.bottom, r.left + c, r.bottom, r.left, r.bottom, r.left, r.bottom - c,
                r.right, r.bottom, r.right - c, r.bottom, r.right, r.bottom, r.right, r.bottom - c
            ), cornerPaint
        )
    }

    /**
     * A square hit box: a touch counts as near only when it is within touchSlop on both axes.
     */
    private fun near(x: Float, y: Float, px: Float, py: Float) = abs(x - px) < touchSlop && abs(y - py) < touchSlop

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Without a window there is nothing to drag, so the events go to other handlers.
        if (!isEnabled || bitmap == null || cropWindowRect.isEmpty) return false
        val x = event.x
        val y = event.y
        val r = cropWindowRect
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Corners are tested before the interior, so a touch just inside a corner resizes
                // rather than moves.
                dragMode = when {
                    near(x, y, r.left, r.top) -> 2
                    near(x, y, r.right, r.top) -> 3
                    near(x, y, r.left, r.bottom) -> 4
                    near(x, y, r.right, r.bottom) -> 5
                    r.contains(x, y) -> 1
                    else -> 0
                }
                // Returning false on down lets a parent or sibling handle touches outside the
                // window.
                if (dragMode == 0) return false
                // Stops a scrolling parent from taking over the gesture while a drag is active.
                parent?.requestDisallowInterceptTouchEvent(true)
                lastX = x
                lastY = y
            }
            MotionEvent.ACTION_MOVE -> {
                if (dragMode == 0) return false
                val dx = x - lastX
                val dy = y - lastY
                lastX = x
                lastY = y
                if (dragMode == 1) {
                    // The delta is limited so each window edge stays within imageRect. For
                    // example, a window 10 px from the left edge can move at most 10 px left.
                    val mx = dx.coerceIn(imageRect.left - r.left, imageRect.right - r.right)
                    val my = dy.coerceIn(imageRect.top - r.top, imageRect.bottom - r.bottom)
                    r.offset(mx, my)
                } else {
                    resizeCorner(x, y)
                }
                notifySizeChanged()
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Up or cancel ends the drag and hands touch control back to the parent.
                dragMode = 0
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        return true
    }

    /** Moves the dragged corner to (x, y); the opposite corner stays put. */
    private fun resizeCorner(x: Float, y: Float) {
        val r = cropWindowRect
        // Corners 2 and 4 are on the left, so the right edge is the anchor; corners 2 and 3 are on
        // top, so the bottom edge is the anchor.
        val anchorX = if (dragMode == 2 || dragMode == 4) r.right else r.left
        val anchorY = if (dragMode == 2 || dragMode == 3) r.bottom else r.top
        // The dragged point is held inside the image before the sizes are taken.
        val cx = x.coerceIn(imageRect.left, imageRect.right)
        val cy = y.coerceIn(imageRect.top, imageRect.bottom)
        // Each side is at least minWindow, even when the finger crosses the anchor.
        var w = max(abs(cx - anchorX), minWindow)
        var h = max(abs(cy - anchorY), minWindow)
        if (isFixAspectRatio) {
            val ratio = aspectRatioX.toFloat() / aspectRatioY
            // Shrinks whichever side is too long for the ratio.
            if (w / h > ratio) w = h * ratio else h = w / ratio
            // The room between the anchor and the image edge on the side the window grows toward;
            // both limits keep the ratio.
            val maxW = if (anchorX == r.right) anchorX - imageRect.left else imageRect.right - anchorX
            val maxH = if (anchorY == r.bottom) anchorY - imageRect.top else imageRect.bottom - anchorY
            if (w > maxW) {
                w = maxW
                h = w / ratio
            }
            if (h > maxH) {
                h = maxH
                w = h * ratio
            }
        }
        // The window is rebuilt from the anchor toward the dragged side.
        val left = if (anchorX == r.right) anchorX - w else anchorX
        val top = if (anchorY == r.bottom) anchorY - h else anchorY
        r.set(left, top, left + w, top + h)
        clampWindow()
    }
}
