/*
 * Shows a photo from the intent inside a crop window built in code under a toolbar, with Transform
 * and OK buttons below. The picture is decoded off the main thread, scaled down, turned, and kept
 * in sourceBitmap. The transform page reads it through getSourceBitmap and replaces it through
 * onTransformCompleted. Both buttons do nothing until that picture exists. OK hands the crop to
 * CropImageView, and only its completion callback sets the result and closes the screen.
 */
package com.prisario.videoeditor.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.fragment.TransformFragment
import com.prisario.videoeditor.utils.PathUtil
import com.prisario.videoeditor.view.CustomToolbarLayout
import com.prisario.videoeditor.view.crop.CropImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import toast.ToastUtils
import video.maker.photo.music.slideshow.R
import java.io.File

/**
 * Crops a photo: the picture at the "CROP_PATH" extra, turned by the "rotation" extra, is shown
 * with a crop window; Transform opens [TransformFragment] over it, whose result replaces the
 * picture. OK writes the cropped part to a new PNG file and returns its path under
 * "CROP_PATH" with RESULT_OK. Back returns RESULT_CANCELED.
 */
class CropPhotoActivity : BaseActivity(), CropImageView.OnCropImageCompleteListener {

    private lateinit var cropImageView: CropImageView
    /**
     * Null until loadPhoto finishes; both buttons check it to tell whether a picture is there.
     */
    private var sourceBitmap: Bitmap? = null

    override fun checkMediaData(savedInstanceState: Bundle?) {
        // The photo comes from the intent; the project's clip list is not needed.
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        // The base activity's root view must be a FrameLayout, or this cast throws.
        val root = view as FrameLayout
        val column = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        root.addView(column, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val toolbar = CustomToolbarLayout(this)
        column.addView(toolbar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        toolbar.setup(this, "")
        cropImageView = CropImageView(this)
        // Zero height with weight 1 lets the crop window take all the height left between the
        // toolbar and the buttons.
        column.addView(cropImageView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        cropImageView.setOnCropImageCompleteListener(this)
        val buttons = LinearLayout(this)
        column.addView(buttons, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Each pair is a label and a function reference; every button gets width 0 and weight 1,
        // so the buttons share the row equally.
        for ((text, action) in listOf(R.string.transform to ::openTransform, R.string.ok to ::saveCrop)) {
            val button = TextView(this).apply {
                setText(text)
                gravity = Gravity.CENTER
                // 16 dp in pixels, for example 32 px at density 2.0.
                val pad = (16 * resources.displayMetrics.density).toInt()
                setPadding(pad, pad, pad, pad)
                setOnClickListener { action() }
            }
            buttons.addView(button, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        loadPhoto()
    }

    private fun loadPhoto() {
        val path = intent.getStringExtra("CROP_PATH")
        val rotation = intent.getIntExtra("rotation", 0)
        // The launch runs on the main thread, so only the decode moves to the IO pool and the view
        // is set back on the main thread. Leaving the screen cancels the job.
        lifecycleScope.launch {
            val bitmap = withContext(Dispatchers.IO) { path?.let { decode(it, rotation) } }
            // Covers a missing "CROP_PATH" extra as well as a file that cannot be decoded.
            if (bitmap == null) {
                ToastUtils.show(this@CropPhotoActivity, getString(R.string.file_not_exist))
                finish()
                return@launch
            }
            sourceBitmap = bitmap
            cropImageView.setImageBitmap(bitmap)
        }
    }

    /** Decodes path at most [MAX_SIDE] pixels on its longer side, turned by rotation degrees. */
    private fun decode(path: String, rotation: Int): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // With inJustDecodeBounds only the size is read and no pixels are allocated; a zero or
        // negative size means the file is not a readable image.
        BitmapFactory.decodeFile(path, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        var sample = 1
        // Doubles the sample until the longer side fits. A 5000 × 3000 photo tries 5000, then
        // 2500, then 1250, so it ends at sample 4 and decodes to about 1250 × 750.
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) sample *= 2
        val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample }) ?: return null
        // Also true for -360 or 720, since Kotlin's % keeps the sign and these are whole turns.
        if (rotation % 360 == 0) return bitmap
        val matrix = Matrix().apply { postRotate(rotation.toFloat()) }
        // The filter flag smooths the turned pixels. createBitmap can hand back its input, so the
        // source is recycled only when a new bitmap was made.
        val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        if (rotated !== bitmap) bitmap.recycle()
        return rotated
    }

    /** The picture being cropped, which [TransformFragment] tilts and turns. */
    fun getSourceBitmap(): Bitmap? = sourceBitmap

    private fun openTransform() {
        if (sourceBitmap == null) return
        // Added over the whole content area, replacing nothing and with no back stack entry.
        supportFragmentManager.beginTransaction().add(android.R.id.content, TransformFragment()).commit()
    }

    /** The transformed picture replaces the one in the crop window. */
    fun onTransformCompleted(bitmap: Bitmap) {
        // Later transforms and the crop start from this new picture.
        sourceBitmap = bitmap
        cropImageView.setImageBitmap(bitmap)
    }

    /** Nothing to undo: the crop window still holds the picture. */
    fun onTransformCanceled() {
    }

    private fun saveCrop() {
        if (sourceBitmap == null) return
        // The "stickegallery" extra chooses the "sticker" kind over "photo" for the path PathUtil
        // builds, and ".png" is appended to that path.
        val type = if (intent.getBooleanExtra("stickegallery", false)) "sticker" else "photo"
        val file = File(PathUtil.getCropImagePath(type) + ".png")
        // The outcome arrives in onCropImageComplete, the listener set in initView, not here.
        cropImageView.saveCroppedImage(Uri.fromFile(file))
    }

    override fun onCropImageComplete(view: CropImageView, result: CropImageView.CropResult) {
        // Ignores a completion that arrives while the screen is already closing.
        if (isFinishing) return
        // On error the screen stays open, so OK can be tried again.
        if (result.error != null) {
            ToastUtils.show(this, getString(R.string.file_not_exist))
            return
        }
        val data = Intent()
        // The caller reads the file Uri's path back under the same "CROP_PATH" key.
        data.putExtra("CROP_PATH", result.uri.path)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    override fun onBackPressed() {
        // Set before the default back handling, which finishes the activity.
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The check covers a destroy before initView ran; clearing the listener stops a late crop
        // result from reaching this activity.
        if (::cropImageView.isInitialized) cropImageView.setOnCropImageCompleteListener(null)
    }

    private companion object {
        const val MAX_SIDE = 2048
    }
}
