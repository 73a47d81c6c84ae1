/*
 * Lets the user type a start and an end time, each as minute, second and millisecond fields,
 * inside a bottom sheet, and hands all time logic to a host found in onAttach. On resume the six
 * fields are filled from the host's saved times. The two pause-time buttons ask the host for a new
 * start or end value and write it back into the fields. The OK button closes the sheet only when
 * the host accepts the inputs. Every call to the host passes the six field texts in the fixed
 * order built by getInputs.
 */
package com.prisario.videoeditor.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.prisario.mediasdk.common.utils.StringUtils
import com.prisario.videoeditor.databinding.MusicCutTimeSimpleLayoutBinding
import com.prisario.videoeditor.utils.TimeFormatUtils
import keyboard.KeyboardUtils
import video.maker.photo.music.slideshow.R

/**
 * Bottom sheet for entering start/end times manually.
 * Host must implement [SetTimePopupActivity] in its parent fragment or activity.
 */
class SetTimeBottomSheet : BaseBottomSheet<MusicCutTimeSimpleLayoutBinding>(), View.OnClickListener {

    interface SetTimePopupActivity {
        fun getSavedTimes(): LongArray
        fun computeStartTime(inputs: Array<String>): Long
        fun computeEndTime(inputs: Array<String>): Long
        fun confirmTime(inputs: Array<String>): Boolean
    }

    interface TimeSelectionListener : TimeSelectionCallbacks

    /**
     * Set in onAttach, so it must not be read before the fragment is attached.
     */
    lateinit var eActivity: SetTimePopupActivity
    lateinit var binding: MusicCutTimeSimpleLayoutBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): LinearLayout {
        binding = MusicCutTimeSimpleLayoutBinding.inflate(inflater, container, false)
        binding.rlOk.setOnClickListener(this)
        binding.startImageToPasueTime.setOnClickListener(this)
        binding.endImageToPasueTime.setOnClickListener(this)
        val editTexts = listOf(
            binding.minEdit, binding.secEdit, binding.editMs,
            binding.bottomMinEdit, binding.bottomSecEdit, binding.bottomEditMs
        )
        // Focusing any one of the six fields expands the sheet fully.
        editTexts.forEach { et ->
            et.setOnFocusChangeListener { _, hasFocus -> showSheetOnFocus(hasFocus) }
        }
        return binding.root
    }

    /**
     * Assumes the dialog is a BottomSheetDialog; losing focus leaves the sheet state as it is.
     */
    private fun showSheetOnFocus(hasFocus: Boolean) {
        if (hasFocus) {
            (dialog as BottomSheetDialog).behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun dismiss() {
        // Only the first field that reports a visible soft keyboard is used to hide it, and this
        // happens before super.dismiss tears the dialog down.
        val focused = listOf(
            binding.minEdit, binding.secEdit, binding.editMs,
            binding.bottomMinEdit, binding.bottomSecEdit, binding.bottomEditMs
        ).firstOrNull { KeyboardUtils.isSoftInputShown(it, context) }
        focused?.let {
            KeyboardUtils.hideSoftInput(it, context)
        }
        super.dismiss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The activity takes precedence; otherwise the parent fragment is cast, and the cast
        // throws if neither implements the interface, including when there is no parent fragment.
        eActivity = (if (context is SetTimePopupActivity) context else parentFragment) as SetTimePopupActivity
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.start_image_to_pasue_time -> {
                val time = eActivity.computeStartTime(getInputs())
                // A negative result from the host leaves the fields untouched; zero or more is
                // split and shown.
                if (time >= 0) updateStartTimeGUI(time)
            }
            R.id.end_image_to_pasue_time -> {
                val time = eActivity.computeEndTime(getInputs())
                if (time >= 0) updateEndTimeGUI(time)
            }
            R.id.rl_ok -> {
                // When the host rejects the inputs, the sheet stays open.
                if (eActivity.confirmTime(getInputs())) dismiss()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Index 0 is the start and index 1 the end, so the array needs at least two entries; the
        // fields are refilled on every resume, which overwrites edits that were not confirmed.
        val saved = eActivity.getSavedTimes()
        updateStartTimeGUI(saved[0])
        updateEndTimeGUI(saved[1])
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Skips showing when a fragment with this tag is already in the manager, so repeated calls
        // do not stack sheets.
        if (manager.findFragmentByTag(tag) == null) {
            super.show(manager, tag)
        }
    }

    private fun getText(et: TextView): String {
        val text = et.text.toString()
        // A blank field is reported as "0", e.g. 5 minutes with empty seconds gives the texts "5"
        // and "0".
        return if (StringUtils.isEmpty(text)) "0" else text
    }

    fun getInputs(): Array<String> {
        // Indices 0 to 2 hold the start minute, second and millisecond texts, and indices 3 to 5
        // hold the end ones; the host callbacks depend on this order.
        val inputs = Array(6) { "" }
        inputs[0] = getText(binding.minEdit)
        inputs[1] = getText(binding.secEdit)
        inputs[2] = getText(binding.editMs)
        inputs[3] = getText(binding.bottomMinEdit)
        inputs[4] = getText(binding.bottomSecEdit)
        inputs[5] = getText(binding.bottomEditMs)
        return inputs
    }

    private fun updateStartTimeGUI(ms: Long) {
        // Only the first three entries of the split are used, as the minute, second and
        // millisecond texts.
        val split = TimeFormatUtils.splitTime(ms)
        binding.minEdit.setText(split[0])
        binding.secEdit.setText(split[1])
        binding.editMs.setText(split[2])
    }

    private fun updateEndTimeGUI(ms: Long) {
        // Same split as updateStartTimeGUI, written into the lower three fields.
        val split = TimeFormatUtils.splitTime(ms)
        binding.bottomMinEdit.setText(split[0])
        binding.bottomSecEdit.setText(split[1])
        binding.bottomEditMs.setText(split[2])
    }
}
