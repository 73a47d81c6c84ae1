/*
 * Shows a bottom sheet for choosing a duration in seconds, with a seek bar for short values and a
 * typed-input dialog for longer ones. setDurationParams must be called before createContentView,
 * which otherwise returns an empty View. createContentView maps the initial duration onto the seek
 * bar and label. Seek bar moves, the plus and minus buttons and the typed dialog all write the
 * shared duration field. The confirm button passes that value and the apply-all switch state to
 * the stored callback.
 */
package com.prisario.videoeditor.popupwindow

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import com.prisario.mediasdk.common.utils.StringUtils
import com.prisario.mediasdk.common.utils.TimeFormatUtil
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.model.ThemeEditorConfig
import com.prisario.videoeditor.utils.DialogHelper
import com.prisario.videoeditor.utils.RangeInputFilter
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.view.dialog.LibraryBottomSheetDialogFragment
import com.prisario.videoeditor.view.seekbar.DurationSeekBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import config.DurationLimits
import video.maker.photo.music.slideshow.R
import toast.ToastUtils
import java.util.Locale

class DurationPopup : LibraryBottomSheetDialogFragment(), View.OnClickListener {
    /**
     * Resolved on first use from ThemeEditorConfig.backgroundColorRes, so it needs resources and
     * an attached fragment; it backs both getBackgroundColor and createBackgroundDrawable.
     */
    val themeColor by lazy {
        ResourcesCompat
            .getColor(resources, ThemeEditorConfig.backgroundColorRes, null)
    }
    /**
     * These view fields stay null until createContentView runs, and later code dereferences them
     * with !!, so they must only be touched after the sheet's view exists.
     */
    private var seekBar: DurationSeekBar? = null
    private var applyAllSwitch: Switch? = null
    private var applyAllLayout: ViewGroup? = null
    private var durationText: TextView? = null
    /**
     * The stored callback receives the apply-all switch state and the chosen duration in seconds.
     */
    private var itemCallback: ((Boolean, Float) -> Unit)? = null
    private var showApplyAll: Boolean = false
    private var initialDuration: Long = 0

    /**
     * Restores the switch from the "image_duration_apply_all" preference, defaulting to unchecked
     * when the key is absent.
     */
    private fun initApplyAllSwitch() {
        applyAllSwitch!!.setChecked(
            SharedPreferencesUtil.getBoolean(
                "image_duration_apply_all",
                false
            )
        )
    }

    private var durationEditText: EditText? = null
    /**
     * Duration in seconds, shared by the seek bar, the typed dialog and the plus/minus buttons;
     * the confirm button reports whatever value it holds last.
     */
    private var duration = 0f

    @SuppressLint("SetTextI18n")
    private fun showMoreDurationDialog() {
        val layoutInflater = mActivity.layoutInflater
        val inflate = layoutInflater.inflate(R.layout.pop_main_more_duration_layout, null)
        val dialog = DialogHelper.instance.createDialog(
            mActivity,
            inflate
        )
        durationEditText = inflate.findViewById(R.id.more_duration_txt)
        val ok = inflate.findViewById<TextView>(R.id.ok)
        val cancel = inflate.findViewById<TextView>(R.id.cancel)
        // Both step buttons route to this fragment's onClick, which changes duration by one second
        // and rewrites the field.
        inflate.findViewById<View>(R.id.more_duration_jia).setOnClickListener(this)
        inflate.findViewById<View>(R.id.more_duration_jian).setOnClickListener(this)
        durationEditText?.filters = arrayOf(RangeInputFilter(0f, 10000f))
        durationEditText?.isFocusableInTouchMode = true
        durationEditText?.requestFocus()
        // 延迟弹出软键盘
        mActivity.lifecycleScope.launch(Dispatchers.Default) {
            delay(150)
            withContext(Dispatchers.Main) {
                (durationEditText?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .showSoftInput(durationEditText, 0)
            }
        }
        ok.setOnClickListener {
            // The dialog closes only when applyMoreDuration accepts the value; when it returns
            // false a toast has been shown and the dialog stays open.
            if (applyMoreDuration {
                    dialog.dismiss()
                }) return@setOnClickListener
        }

        durationEditText?.setText(duration.toString())
        durationEditText?.setSelection(durationEditText!!.text.toString().length)
        durationEditText?.setOnEditorActionListener(OnEditorActionListener { textView, i, keyEvent ->
            if (i == 6) {//6表示软键盘上的完成键
                applyMoreDuration {
                    dialog.dismiss()
                }
            }
            // Returning false leaves the editor's default handling of the action in place.
            return@OnEditorActionListener false
        })
        durationEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(s: CharSequence, p1: Int, p2: Int, p3: Int) {
            }

            // Parses the typed text into duration on every edit, skipping empty text and a lone
            // dot; unparsable text is caught and leaves duration unchanged.
            override fun afterTextChanged(s: Editable) {
                try {
                    if (!StringUtils.isEmpty(s.toString()) && s.toString() != ".") {
                        val twoPrecisionNum: String =
                            String.format(Locale.ENGLISH, s.toString())
                        duration = twoPrecisionNum.toFloat()
                        durationEditText?.setSelection(s.length)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        })
        cancel.setOnClickListener { dialog.dismiss() }
        dialog.show()
        // SOFT_INPUT_ADJUST_NOTHING keeps the dialog window from being resized or panned when the
        // keyboard appears.
        dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        DialogHelper.instance.applyDialogLayout(mActivity, dialog)
    }

    /**
     * 应用更多时长
     * @param onApply 应用时长方法
     * **/
    private fun applyMoreDuration(onApply: () -> Unit): Boolean {
        // Returns true only after the typed value passes the range checks and onApply has run;
        // every rejected case shows the duration_tip toast and returns false.
        if (!StringUtils.isEmpty(durationEditText!!.text.toString()) && durationEditText!!.text.toString() != ".") {
            val imm = mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(durationEditText!!.windowToken, 0)
            duration = if (TextUtils.isEmpty(durationEditText!!.text.toString())) {
                0f
            } else {
                String.format(
                    Locale.ENGLISH,
                    durationEditText!!.text.toString()
                ).toFloat()
            }
            // Values above DurationLimits.maxSeconds or below 0.2 are rejected. Above 10 seconds
            // only the label changes, because the seek bar covers tenths up to 10 seconds.
            if (duration > DurationLimits.maxSeconds) {
                ToastUtils.show(
                    mActivity,
                    (mActivity.resources.getString(
                        R.string.duration_tip,
                        DurationLimits.maxSeconds
                    ))
                )
                return false
            } else if (duration < 0.2) {
                ToastUtils.show(
                    mActivity,
                    (mActivity.resources.getString(
                        R.string.duration_tip,
                        DurationLimits.maxSeconds
                    ))
                )
                return false
            } else if (duration > 10) {
                durationText!!.text = duration.toString() + "s"
            } else if (duration >= 0.1 && duration <= 10) {
                durationText!!.text = duration.toString() + "s"
                seekBar!!.updateProgress((duration * 10).toInt())
                seekBar!!.setCurrentTime((duration * 10).toInt())
            } else {
                ToastUtils.show(
                    mActivity,
                    (mActivity.resources.getString(
                        R.string.duration_tip,
                        DurationLimits.maxSeconds
                    ))
                )
                return false
            }
            onApply()
        } else {
            ToastUtils.show(
                mActivity,
                (mActivity.resources.getString(
                    R.string.duration_tip,
                    DurationLimits.maxSeconds
                ))
            )
            return false
        }
        return true
    }

    /**
     * Maps a time onto the seek bar, where one step is 100 units of time, so 3500 becomes position
     * 35. Times past DurationLimits.seekBarMax pin the bar at 100 and show the stored duration
     * instead.
     */
    private fun updateDurationFromTime(time: Long) {
        if (time > DurationLimits.seekBarMax) {
            seekBar!!.setCurrentTime(100)
            durationText!!.text = duration.toString() + "s"
        } else {
            duration = TimeFormatUtil.toSeconds(time)
            seekBar!!.setCurrentTime((time / 100).toInt())
            durationText!!.text = seekBar!!.curTime.toString() + "s"
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        // Without a callback there is nothing to report back to, so an empty view is returned.
        if (itemCallback == null) return View(container.context)
        val layoutInflater = mActivity.layoutInflater
        val inflate = layoutInflater.inflate(R.layout.image_duration_popwindow_layout, null)
        seekBar = inflate.findViewById(R.id.duration_seekbar)
        // Passes DurationLimits.seekBarMax / 100 and 100 to setScale, matching the divide-by-100
        // used in updateDurationFromTime.
        seekBar!!.setScale(DurationLimits.seekBarMax / 100, 100)

        applyAllLayout = inflate.findViewById(R.id.ll_applyall)
        applyAllSwitch = inflate.findViewById(R.id.switch_image_duration)
        durationText = inflate.findViewById(R.id.tv_image_duration)
        // duration is set before updateDurationFromTime, so the label has a value even when the
        // initial time is past the seek bar's range.
        duration = TimeFormatUtil.toSeconds(initialDuration)
        updateDurationFromTime(initialDuration)
        seekBar!!.setOnProgressListener(object : DurationSeekBar.OnProgressListener {
            @SuppressLint("SetTextI18n")
            override fun onProgressEnd(progress: Int) {
                seekBar!!.updateProgress(progress)
                // Progress is in tenths of a second, so progress 37 becomes 3.7 seconds.
                duration = TimeFormatUtil.divide(progress.toLong(), 10)
                durationText!!.text = TimeFormatUtil.divide(progress.toLong(), 10).toString() + "s"
                // Reaching the end of the bar opens the typed dialog so a longer duration can be
                // entered.
                if (progress == 100) {
                    showMoreDurationDialog()
                }
            }

            override fun onProgressStart() {
            }

            @SuppressLint("SetTextI18n")
            override fun onProgress(progress: Int) {
                seekBar!!.updateProgress(progress)
                duration = TimeFormatUtil.divide(progress.toLong(), 10)
                durationText!!.text = duration.toString() + "s"
            }
        })

        inflate.findViewById<View>(R.id.iv_edit_label).setOnClickListener {
            showMoreDurationDialog()
        }
        inflate.findViewById<View>(R.id.tv_ok).setOnClickListener {
            // When the repository reports a theme tied to time, the sheet stays open with a toast
            // and the callback is not invoked.
            if ((MediaDataRepository.getInstance()).checkIsThemeOfTime()) {
                ToastUtils.show(
                    mActivity,
                    (mActivity.resources.getString(
                        R.string.theme_not_support_duration
                    ))
                )
            } else {
                // The sheet is dismissed before the callback runs, so the callback sees the sheet
                // already closed.
                dismiss()
                itemCallback?.invoke(
                    applyAllSwitch!!.isChecked,
                    duration
                )
            }

        }
        if (showApplyAll) {
            applyAllLayout!!.setVisibility(View.VISIBLE)
        } else {
            applyAllLayout!!.setVisibility(View.GONE)
        }
        initApplyAllSwitch()
        return inflate
    }

    fun setDurationParams(
        showApplyAll: Boolean,
        initialDuration: Long,
        itemCallback: (applyAll: Boolean, duration: Float) -> Unit
    ) {
        this.showApplyAll = showApplyAll
        this.initialDuration = initialDuration
        this.itemCallback = itemCallback
    }

    override fun createBackgroundDrawable(): Drawable {
        return ColorDrawable(getBackgroundColor())
    }

    override fun getBackgroundColor(): Int {
        return themeColor
    }

    override fun isTouchOutsideCancelable(): Boolean {
        return true
    }

    /**
     * Handles the typed dialog's step buttons. Plus refuses to go past DurationLimits.maxSeconds,
     * and minus stops at one second.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.more_duration_jia -> {
                if (duration + 1 > DurationLimits.maxSeconds) {
                    ToastUtils.show(
                        mActivity,
                        (mActivity.resources.getString(
                            R.string.duration_tip,
                            DurationLimits.maxSeconds
                        ))
                    )
                } else {
                    duration += 1f
                    durationEditText!!.setText(duration.toString())
                }
            }
            R.id.more_duration_jian -> {
                // When the step would drop below one, duration is set to 1 without rewriting the
                // text field.
                if (duration - 1 < 1) {
                    duration = 1f
                } else {
                    duration -= 1f
                    durationEditText!!.setText(duration.toString())
                }
            }
        }
    }

}
