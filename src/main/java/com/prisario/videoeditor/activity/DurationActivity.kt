/*
 * Lets the user pick how long one media item is shown, either on the progress control or by typing
 * seconds into a dialog, and hands the result back to the caller. DurationPreviewContact passes
 * the entity both through MediaDataRepository.tempMediaEntity and as an intent extra. handleIntent
 * loads the extra into the VM, and initView turns its millisecond duration into progress. The
 * progress listener, the dialog's text watcher and applyInputAndThen all write the shared seconds
 * value in viewModel.duration. The k click converts that value back to milliseconds on the
 * repository entity and finishes with RESULT_OK.
 */
package com.prisario.videoeditor.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener

import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.prisario.mediasdk.common.utils.StringUtils
import com.prisario.mediasdk.common.utils.TimeFormatUtil
import com.prisario.mediasdk.module.entity.PhotoMediaItem
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityDurationBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.utils.DialogHelper
import com.prisario.videoeditor.utils.RangeInputFilter
import com.prisario.videoeditor.view.seekbar.DurationSeekBar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import config.DurationLimits

import video.maker.photo.music.slideshow.R

import toast.ToastUtils

import java.util.Locale

class DurationActivity : ViewBindingActivity<ActivityDurationBinding>(), View.OnClickListener {
    /**
     * createIntent stores the input in the repository before building the intent. The k handler
     * later writes the new duration onto that stored reference, so parseResult only reports
     * whether RESULT_OK came back.
     */
    class DurationPreviewContact : ActivityResultContract<MediaEntity, Boolean>() {
        override fun createIntent(context: Context, input: MediaEntity): Intent {
            val intent = Intent(context, DurationActivity::class.java)
            MediaDataRepository.tempMediaEntity = input
            intent.putExtra("operate_mediaitem", input)
            return intent
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean = resultCode == Activity.RESULT_OK
    }

    /**
     * duration holds seconds as a float. mediaEntity is lateinit: handleIntent must assign it
     * before initView reads it, or access throws.
     */
    class VM : ViewModel() {
        lateinit var mediaEntity: MediaEntity
        var duration = 0f
    }

    val viewModel: VM by viewModels()

    /**
     * This is reassigned each time the dialog is built. applyInputAndThen dereferences it with !!,
     * so it must only run after showMoreDurationDialog.
     */
    private var durationEditText: EditText? = null

    override fun createBinding(): ActivityDurationBinding {
        return ActivityDurationBinding.inflate(layoutInflater)
    }

    override fun checkMediaData(bundle: Bundle?) {
    }

    override fun handleIntent(intent: Intent?) {
        if (intent == null) {
            finish()
        } else {
            viewModel.mediaEntity = intent.getSerializableExtra("operate_mediaitem") as MediaEntity
        }
    }

    companion object {
        private var pathKey = "path"
        private var idKey = "id"
    }

    override fun initView(contentView: View, bundle: Bundle?) {
        Glide.with(this).load(viewModel.mediaEntity.path)
            .priority(Priority.HIGH)
            .placeholder(BitmapDrawable(PhotoMediaItem.getDefaultBitmap())).into(binding.e)
        binding.b.setOnClickListener(this)
        binding.d.setScale(DurationLimits.seekBarMax / 100, 100)
        val duration = viewModel.mediaEntity.duration
        // viewModel.duration is in seconds, while the entity's duration stays in milliseconds.
        viewModel.duration = TimeFormatUtil.toSeconds(duration)
        // Duration is in milliseconds. Anything over 10 s pins the bar at 100 and labels it with
        // the converted seconds. Otherwise progress is ms / 100, e.g. 3500 ms gives 35.
        if (duration > DurationLimits.seekBarMax) {
            binding.d.setCurrentTime(100)//修改预览UI时长
            binding.i.text = "${viewModel.duration}s"
        } else {
            binding.d.setCurrentTime((duration / 100).toInt())
            binding.i.text = "${binding.d.curTime}s"
        }


        binding.d.setOnProgressListener(object : DurationSeekBar.OnProgressListener {
            override fun onProgressStart() {}

            @SuppressLint("SetTextI18n")
            override fun onProgressEnd(progress: Int) {
                binding.d.updateProgress(progress)
                // Progress is in tenths of a second, matching the ms / 100 mapping in initView.
                // For example, progress 35 is stored as 3.5.
                viewModel.duration = TimeFormatUtil.divide(progress.toLong(), 10)
                binding.i.text = "${TimeFormatUtil.divide(progress.toLong(), 10)}s"
                // Releasing at the top of the range opens the dialog so a longer value can be
                // typed.
                if (progress == 100) {
                    showMoreDurationDialog()
                }
            }

            override fun onProgress(progress: Int) {
                binding.d.updateProgress(progress)
                viewModel.duration = TimeFormatUtil.divide(progress.toLong(), 10)
                binding.i.text = "${viewModel.duration}s"
            }
        })
        binding.f.setOnClickListener {
            showMoreDurationDialog()

        }
        binding.k.setOnClickListener {
            // When checkIsThemeOfTime returns true, saving is refused with a toast and nothing is
            // written.
            if (MediaDataRepository.getInstance().checkIsThemeOfTime()) {
                ToastUtils.show(this@DurationActivity, resources.getString(R.string.theme_not_support_duration))
            } else {
                val mediaEntity = MediaDataRepository.tempMediaEntity
                // Converts seconds back to milliseconds: 3.5 becomes 3500. Because of the safe
                // call, a null temp entity is skipped, but RESULT_OK is still set.
                mediaEntity?.duration = (viewModel.duration * 1000).toLong()
                setResult(RESULT_OK, intent)
                onBackPressed()
            }

        }
    }

    /**
     * Builds a new dialog on every call, prefilled with the current seconds. OK and the keyboard's
     * Done action both go through applyInputAndThen, and the dialog closes only when it succeeds.
     */
    private fun showMoreDurationDialog() {
        val moreDurationView =
            layoutInflater.inflate(R.layout.pop_main_more_duration_layout, null)
        val alertDialog = DialogHelper.createDialog(this, moreDurationView)
        durationEditText = moreDurationView.findViewById<EditText>(R.id.more_duration_txt)
        val okBtn = moreDurationView.findViewById<TextView>(R.id.ok)
        val cancelBtn = moreDurationView.findViewById<TextView>(R.id.cancel)
        durationEditText?.isFocusableInTouchMode = true
        durationEditText?.requestFocus()
        val filterArray = arrayOfNulls<InputFilter>(1)
        // A single filter replaces any filters set in the layout.
        filterArray[0] = RangeInputFilter(0.0f, 10000F)
        durationEditText?.filters = filterArray

        // 延迟弹出软键盘
        lifecycleScope.launch(Dispatchers.Default) {
            // Waits briefly and then shows the keyboard on the main thread. The delay gives the
            // focus requested above time to settle while the dialog appears.
            delay(150)
            withContext(Dispatchers.Main) {
                val imm =
                    durationEditText?.context?.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(
                    durationEditText,
                    0
                )
            }
        }

        //确定按钮
        okBtn.setOnClickListener {
            if (MediaDataRepository.getInstance().checkIsThemeOfTime()) {
                ToastUtils.show(this@DurationActivity, resources.getString(R.string.theme_not_support_duration))
                return@setOnClickListener
            } else {
                applyInputAndThen {
                    alertDialog.dismiss() // 仅在成功时执行
                }
            }
        }
        // The prefill happens before the TextWatcher is attached, so it does not trigger the
        // watcher. Moving the selection puts the cursor at the end.
        durationEditText?.setText(viewModel.duration.toString())
        durationEditText?.setSelection(durationEditText?.text?.length!!)
        durationEditText?.setOnEditorActionListener(object : OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // 调用应用逻辑，如果成功则关闭对话框
                    applyInputAndThen {
                        alertDialog.dismiss()
                    }
                }
                // Returning false leaves the editor's default Done handling in place, even after
                // the dialog has been dismissed.
                return false
            }
        })

        durationEditText?.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                try {
                    // An empty field or a lone "." is skipped because it cannot be parsed. Any
                    // other parse failure is caught, so viewModel.duration keeps its last good
                    // value while the user types.
                    if (!StringUtils.isEmpty(s.toString()) && s.toString() != ".") {
                        viewModel.duration = String.format(Locale.ENGLISH, s.toString()).toFloat()
                        durationEditText?.setSelection(s.length)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }


            }
        })

        //取消按钮
        cancelBtn.setOnClickListener {
            alertDialog.dismiss()
        }
        alertDialog.show()
        // window is only non-null once show() has run, which is why this follows show().
        alertDialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        DialogHelper.applyDialogLayout(this, alertDialog)
    }

    /**
     * Takes milliseconds. Above the limit, progress is pinned at 100 and the existing seconds are
     * kept. Otherwise seconds and progress are recomputed, e.g. 3500 gives 3.5 s and progress 35.
     */
    private fun syncProgressWithDuration(duration: Long) {
        if (duration > DurationLimits.seekBarMax) {
            binding.d.setCurrentTime(100)
            binding.i.text = "${viewModel.duration}s"
        } else {
            viewModel.duration = TimeFormatUtil.toSeconds(duration)
            binding.d.setCurrentTime((duration / 100).toInt())
            binding.i.text = "${binding.d.curTime}s"
        }
    }

    /**
     * Returns true and calls onApplied only when the text parses into an accepted range. Every
     * rejection shows the same duration_tip toast and leaves the dialog open.
     */
    private fun applyInputAndThen(onApplied: () -> Unit): Boolean {
        // 先为空时直接提示并终止操作
        if (StringUtils.isEmpty(durationEditText!!.text.toString()) || durationEditText!!.text.toString() == ".") {
            ToastUtils.show(this, resources.getString(R.string.duration_tip, DurationLimits.maxSeconds))
            return false
        }

        val localImm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is hidden before validation, so it is hidden even when the value is then
        // rejected.
        localImm.hideSoftInputFromWindow(durationEditText!!.windowToken, 0)
        viewModel.duration = if (TextUtils.isEmpty(durationEditText!!.text.toString())) {
            0f
        } else {
            String.format(Locale.ENGLISH, durationEditText!!.text.toString()).toFloat()
        }

        when {
            // The branches are checked in order. The upper bound and the 0.2 minimum come first,
            // so the later branches only see values from 0.2 up to maxSeconds.
            viewModel.duration > DurationLimits.maxSeconds -> {
                ToastUtils.show(this, resources.getString(R.string.duration_tip, DurationLimits.maxSeconds))
                return false
            }

            viewModel.duration < 0.2 -> {
                ToastUtils.show(this, resources.getString(R.string.duration_tip, DurationLimits.maxSeconds))
                return false
            }

            // Only the text changes here. The watcher then fails to parse the trailing "s" and
            // catches the error, so duration keeps the typed value.
            viewModel.duration > 10 -> {
                // >10: 直接设定编辑框文本并在成功路径统一关闭弹窗
                durationEditText!!.setText("${viewModel.duration}s")
            }

            // Because of the earlier minimum, this effectively covers 0.2 to 10. For 3.5,
            // updateProgress receives 35.
            viewModel.duration.toDouble() in 0.1..10.0 -> {
                durationEditText!!.setText("${viewModel.duration}s")
                binding.d.updateProgress((viewModel.duration * 10).toInt())
                binding.d.setCurrentTime(viewModel.duration.toInt() * 10)
                binding.i.text = "${viewModel.duration}s"
            }

            else -> {
                ToastUtils.show(this, resources.getString(R.string.duration_tip, DurationLimits.maxSeconds))
                return false
            }
        }

        onApplied()
        // This runs after onApplied, so the progress control and label follow the accepted value.
        // For example, 3.5 s becomes 3500 ms, which gives progress 35.
        syncProgressWithDuration((viewModel.duration * 1000).toLong())
        return true
    }


    /**
     * Only the back view's id is handled; clicks from other views do nothing here.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.back -> onBackPressed()
        }
    }
}
