/*
 * Builds a small form in code, with width and height number fields and cancel and OK buttons. Text
 * watchers on both fields keep them at the crop view's aspect ratio while that ratio is fixed, and
 * a shared flag stops each watcher's edit from setting off the other. OK parses both fields,
 * clamps them to the image and trims them to the ratio if it is fixed. It then hands the result to
 * the confirm listener and dismisses.
 */
package com.prisario.videoeditor.view.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.prisario.videoeditor.view.crop.CropImageView
import video.maker.photo.music.slideshow.R
import kotlin.math.roundToInt

/**
 * Lets the user type the crop size in pixels. Values are kept within the image size; while the
 * crop view has a fixed aspect ratio, editing one side updates the other.
 */
class CropSizeDialog(
    context: Context,
    private val imageWidth: Int,
    private val imageHeight: Int,
    private val cropWidth: Int,
    private val cropHeight: Int,
    private val cropImageView: CropImageView
) : Dialog(context) {

    private var sizeConfirmListener: ((Int, Int) -> Unit)? = null
    private lateinit var widthInput: EditText
    private lateinit var heightInput: EditText
    /**
     * True while a watcher writes into the other field, so that field's watcher ignores the change
     * instead of writing back.
     */
    private var updating = false

    fun setOnSizeConfirmListener(listener: (width: Int, height: Int) -> Unit) {
        sizeConfirmListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val density = context.resources.displayMetrics.density
        val pad = (16 * density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
        }
        root.addView(TextView(context).apply {
            setText(R.string.g8_crop_size)
            textSize = 16f
        })
        widthInput = numberInput(R.string.g8_crop_width, cropWidth)
        heightInput = numberInput(R.string.g8_crop_height, cropHeight)
        root.addView(widthInput)
        root.addView(heightInput)
        val buttons = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.END
        }
        buttons.addView(TextView(context).apply {
            setText(android.R.string.cancel)
            setPadding(pad, pad, pad, pad)
            setOnClickListener { dismiss() }
        })
        buttons.addView(TextView(context).apply {
            setText(R.string.ok)
            setPadding(pad, pad, pad, pad)
            setOnClickListener { confirm() }
        })
        root.addView(buttons)
        setContentView(root)

        widthInput.addTextChangedListener(ratioWatcher(true))
        heightInput.addTextChangedListener(ratioWatcher(false))
    }

    private fun numberInput(hintRes: Int, value: Int): EditText = EditText(context).apply {
        setHint(hintRes)
        // Number input allows digits only, so parsing fails only for empty text or a value too
        // large for an Int.
        inputType = InputType.TYPE_CLASS_NUMBER
        setText(value.toString())
    }

    /** With a fixed ratio, a new width gives the matching height and the other way round. */
    private fun ratioWatcher(widthChanged: Boolean) = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            if (updating || !cropImageView.isFixAspectRatio) return
            // Empty or unparseable text leaves the other field alone.
            val value = s?.toString()?.toIntOrNull() ?: return
            val ratio = cropImageView.getAspectRatio()
            updating = true
            if (widthChanged) {
                // Example: with ratio 16/9, a width of 1600 gives a height of 900.
                heightInput.setText((value / ratio).roundToInt().toString())
            } else {
                widthInput.setText((value * ratio).roundToInt().toString())
            }
            updating = false
        }
    }

    private fun confirm() {
        // Empty or unparseable text falls back to the starting crop size. maxOf(1, ...) keeps the
        // range valid even for a zero-sized image.
        var width = (widthInput.text.toString().toIntOrNull() ?: cropWidth).coerceIn(1, maxOf(1, imageWidth))
        var height = (heightInput.text.toString().toIntOrNull() ?: cropHeight).coerceIn(1, maxOf(1, imageHeight))
        if (cropImageView.isFixAspectRatio) {
            val ratio = cropImageView.getAspectRatio()
            // Whichever side is too long for the ratio is cut down to match the other. Example:
            // with ratio 16/9 and 1600x1000, 1000*16/9 is about 1778, which is over 1600, so the
            // height becomes 900.
            if (width / ratio > height) {
                width = (height * ratio).roundToInt().coerceIn(1, maxOf(1, imageWidth))
            } else if (height * ratio > width) {
                height = (width / ratio).roundToInt().coerceIn(1, maxOf(1, imageHeight))
            }
        }
        sizeConfirmListener?.invoke(width, height)
        dismiss()
    }
}
