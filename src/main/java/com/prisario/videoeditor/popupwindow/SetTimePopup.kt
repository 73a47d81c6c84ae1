/*
 * Bottom-sheet dialog where the user types a start and end time, each as minute, second and
 * millisecond fields, and gets them back through onTimeSetListener. createContentView fills the
 * six fields from startTime and endTime. Every button first calls validateTime, which reparses all
 * six fields into startTime and endTime before checking bounds. The arrow buttons copy duration
 * into the start or end fields, and OK dismisses the dialog and then passes the parsed pair to the
 * listener.
 */
package com.prisario.videoeditor.popupwindow

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.res.ResourcesCompat
import com.prisario.mediasdk.common.utils.StringUtils
import com.prisario.videoeditor.utils.TimeFormatUtils
import com.prisario.videoeditor.view.dialog.LibraryBottomSheetDialogFragment
import video.maker.photo.music.slideshow.R
import toast.ToastUtils

class SetTimePopup(
    private val minValue: Long,
    private val maxValue: Long,
    private val duration: Long,
    private var startTime: Long,
    private var endTime: Long
) : LibraryBottomSheetDialogFragment(), View.OnClickListener {


    private var onTimeSetListener: ((Long, Long) -> Unit)? = null
    private var etStartMin: EditText? = null
    private var etStartSec: EditText? = null
    private var etStartMs: EditText? = null
    private var etEndMin: EditText? = null
    private var etEndSec: EditText? = null
    private var etEndMs: EditText? = null
    private var startTimeGroup: Group? = null
    private var endTimeGroup: Group? = null
    /**
     * Resolved lazily because resolveColor reads the fragment's resources, which are available
     * only once it is attached.
     */
    private val colorLazy: Lazy<Int> = lazy { resolveColor(this@SetTimePopup) }

    /**
     * A fragment recreated by the framework goes through this constructor, so it gets min 0 and
     * max 1. createContentView then shows an empty View.
     */
    constructor() : this(0, 1L, 0, 0, 1L)

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        // With an empty view none of the EditTexts or buttons exist, so onClick and validateTime
        // cannot run.
        if (minValue == 0L && maxValue == 1L) return View(container.context)

        val view = inflater.inflate(R.layout.popup_set_time, null)
        startTimeGroup = view.findViewById(R.id.start_time_group)
        endTimeGroup = view.findViewById(R.id.end_time_group)

        // Initialize EditTexts
        etStartMin = view.findViewById(R.id.et_start_min)
        etStartSec = view.findViewById(R.id.et_start_sec)
        etStartMs = view.findViewById(R.id.et_start_ms)
        etEndMin = view.findViewById(R.id.et_end_min)
        etEndSec = view.findViewById(R.id.et_end_sec)
        etEndMs = view.findViewById(R.id.et_end_ms)

        // Set click listeners
        view.findViewById<View>(R.id.iv_start_time_to).setOnClickListener(this)
        view.findViewById<View>(R.id.iv_end_time_to).setOnClickListener(this)
        view.findViewById<View>(R.id.tv_ok).setOnClickListener(this)

        // Set initial times
        setStartTimeText(startTime)
        setEndTimeText(endTime)

        return view
    }

    fun getColorValue(): Int {
        return colorLazy.value
    }

    fun setOnTimeSetListener(listener: ((Long, Long) -> Unit)?) {
        onTimeSetListener = listener
    }

    override fun createBackgroundDrawable(): Drawable {
        return ColorDrawable(getBackgroundColor())
    }

    override fun isTouchOutsideCancelable(): Boolean {
        return true
    }

    override fun onClick(view: View) {
        when (view.id) {
            // validateTime stores the typed values before setEndTimeText writes duration. endTime
            // therefore keeps the old value until the next validation.
            R.id.iv_end_time_to -> if (validateTime(false, true)) {
                setEndTimeText(duration)
            }
            R.id.iv_start_time_to -> if (validateTime(true, false)) {
                setStartTimeText(duration)
            }
            R.id.tv_ok -> if (validateTime(false, false)) {
                dismiss()
                // The listener receives the values parsed by the validateTime call just above.
                onTimeSetListener?.invoke(startTime, endTime)
            }
        }
    }

    override fun getBackgroundColor(): Int {
        return getColorValue()
    }

    /**
     * The first flag is set by the start arrow and the second by the end arrow. When both are
     * false, the full OK check including start < end applies.
     */
    private fun validateTime(isStartToDuration: Boolean, isEndToDuration: Boolean): Boolean {
        val startTimeStr = "${getTextOrZero(etStartMin!!)}:${getTextOrZero(etStartSec!!)}.${getTextOrZero(etStartMs!!)}"
        val endTimeStr = "${getTextOrZero(etEndMin!!)}:${getTextOrZero(etEndSec!!)}.${getTextOrZero(etEndMs!!)}"

        // Subtracting the parse of "00:00.0" measures each time from zero, whatever base parseTime
        // uses.
        startTime = TimeFormatUtils.parseTime(startTimeStr, "mm:ss.S") - TimeFormatUtils.parseTime("00:00.0", "mm:ss.S")
        endTime = TimeFormatUtils.parseTime(endTimeStr, "mm:ss.S") - TimeFormatUtils.parseTime("00:00.0", "mm:ss.S")

        // The bound checks run first, so they also block both "to duration" buttons. The start
        // < end rule applies only to OK.
        return when {
            // Example: with maxValue 10000 and a typed end of 12000, this toast shows and the call
            // returns false, even for the start arrow.
            endTime > maxValue -> {
                ToastUtils.showToast(activity, mActivity.resources.getString(R.string.time_out_of_bound_end))
                false
            }
            startTime < minValue -> {
                ToastUtils.showToast(activity, mActivity.resources.getString(R.string.time_out_of_bound_start))
                false
            }
            // The check compares the assembled field text with the formatted duration as strings,
            // not as numbers.
            isStartToDuration -> {
                if (TextUtils.equals(endTimeStr, TimeFormatUtils.formatTime(duration, "mm:ss.S"))) {
                    ToastUtils.showToast(activity, mActivity.resources.getString(R.string.start_same_as_end))
                    false
                } else true
            }
            isEndToDuration -> {
                if (TextUtils.equals(startTimeStr, TimeFormatUtils.formatTime(duration, "mm:ss.S"))) {
                    ToastUtils.showToast(activity, mActivity.resources.getString(R.string.start_same_as_end))
                    false
                } else true
            }
            startTime >= endTime -> {
                ToastUtils.showToast(activity, mActivity.resources.getString(R.string.start_more_than_end))
                false
            }
            else -> true
        }
    }

    /**
     * A blank field counts as "0", so an empty seconds field with 1 minute and 5 ms gives "1:0.5".
     */
    private fun getTextOrZero(editText: TextView): String = editText.text.toString().takeIf { !StringUtils.isEmpty(it) } ?: "0"

    private fun setEndTimeText(time: Long) {
        val parts = TimeFormatUtils.splitTime(time)
        etEndMin?.setText(parts[0])
        etEndSec?.setText(parts[1])
        etEndMs?.setText(parts[2])
    }

    private fun setStartTimeText(time: Long) {
        // A negative start is shown as 0. The end time is passed through unchanged.
        val parts = TimeFormatUtils.splitTime(if (time < 0L) 0L else time)
        etStartMin?.setText(parts[0])
        etStartSec?.setText(parts[1])
        etStartMs?.setText(parts[2])
    }

    companion object {
        private fun resolveColor(popup: SetTimePopup): Int {
            return ResourcesCompat.getColor(popup.resources, R.color.colorAccent, null)
        }
    }
}
