/*
 * Shows export progress in a full-screen popup. showPopup sizes a preview to the project's aspect
 * ratio, fills it with the first media item's cover and opens the popup. Progress values then
 * arrive through onChanged and updateProgress, which animate the preview's progress and, at 100,
 * clear showing and run dismissTask. Both show() and the close button open a stop dialog whose
 * confirm button calls the click listener, cancels the animation and dismisses the popup, so
 * exportPopup, showing and progressAnimator are shared by all these paths.
 */
package com.prisario.videoeditor.view

import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.bumptech.glide.Glide
import com.prisario.mediasdk.common.utils.MediaSdkUtils
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.mediacodec.MediaCodecManager
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.videoeditor.activity.CompressActivity
import com.prisario.videoeditor.activity.DraftActivity
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.activity.videotrim.VideoTrimDetailsActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.databinding.MurgeLayoutSquareProgressBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.popupwindow.BaseExportPop
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.utils.DensityUtils
import com.prisario.videoeditor.utils.DialogHelper
import com.prisario.videoeditor.utils.ScreenUtil
import com.prisario.videoeditor.utils.StatusBarUtils
import resource.ResourcePaths
import ui.WindowUtil
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import video.maker.photo.music.slideshow.R

class SquareExportPop(mActivity: AppCompatActivity, runnable: Runnable?, listener: View.OnClickListener?) : BaseExportPop(mActivity, runnable, listener) {

    val binding = MurgeLayoutSquareProgressBinding.inflate(mActivity.layoutInflater)
    /**
     * Holds the running progress animation so that each update and the stop dialog can cancel it.
     */
    private var progressAnimator: ObjectAnimator? = null

    private fun showStopDialog(listener: View.OnClickListener?) {
        val view = activity.layoutInflater.inflate(R.layout.dialog_save_draft_layout, null)
        val view1 = view.findViewById<TextView>(R.id.ok)
        val view2 = view.findViewById<TextView>(R.id.cancel)
        view.findViewById<TextView>(androidx.transition.R.id.message).text = activity.resources.getString(R.string.export_stop)
        val dialog = DialogHelper.createDialog(activity, view)
        // Confirming undoes what this class started: the listener runs first, then the dialog, the
        // animation and the popup are closed, and showing becomes false.
        view1.setOnClickListener { v ->
            listener?.onClick(v)
            dialog.dismiss()

            progressAnimator?.cancel()
            exportPopup?.dismiss()      // 隐藏弹出框
            showing = false
        }
        view2.setOnClickListener {
            dialog.dismiss()
        }
        DialogHelper.setNotFocusable(dialog)
        val window = dialog.window!!
        window.addFlags(8)

        if (activity is BaseActivity) {
            WindowUtil.setStatusBarHidden(window, (activity as BaseActivity).isStatusBarHidden)
        }
        WindowUtil.setImmersive(window, true)
        dialog.show()
        DialogHelper.applyDialogLayout(activity, dialog)
    }

    /**
     * Does not open the popup; it only asks whether to stop, through the same dialog as the close
     * button.
     */
    override fun show() {

        showStopDialog(clickListener)

    }

    val coverBitmap: Bitmap?
        get() {
            // Null when the repository has no data list or its first item has no bitmap.
            return MediaDataRepository.dataOperate?.get(0)?.bitmap
        }

    /**
     * Recomputed on every read from whichever activity type hosts the popup. The !! reads throw if
     * that activity has no ratio, and any other activity uses ResourcePaths.ratioType.
     */
    val ratioType2: RatioType
        get() {
            return if (activity is DraftActivity) {
                (activity as DraftActivity).murRatioType
            } else if (activity is EditorActivity) {
                (activity as EditorActivity).murgeMediaConfig!!.ratioType!!
            } else if (activity is VideoTrimDetailsActivity) {
                (activity as VideoTrimDetailsActivity).ratioType!!
            } else if (activity is CompressActivity) {
                ((activity as CompressActivity).viewModel.initialData!![1] as MediaConfig).ratioType
            } else ResourcePaths.ratioType
        }

    override fun showPopup(parent: View, listener: PopupWindow.OnDismissListener?) {
        binding.progressBar.showProgress(true)
        binding.progressBar.setProgress(0.0)
        binding.progressBar.setOpacity(true)
        binding.progressBar.setWidthInDp(6)

        var ratioValue = ratioType2.value
        // For RatioType.NONE in the editor, the numeric ratio comes from murgeMediaConfig instead.
        if (ratioType2 == RatioType.NONE && activity is EditorActivity) {
            ratioValue = (activity as EditorActivity).murgeMediaConfig.ratioValue
        }

        // The preview width starts at the screen width less 72dp: on a 1080px screen at 3x density
        // that is 864px.
        val visualHeight = ScreenUtil.getScreenWidth(activity) - DensityUtils.dp2px(activity, 72F)
        var calculatedHeight = visualHeight
        // Ratios below 1 take 70% of that width, so 864 becomes 604.
        if (ratioValue < 1f)
            calculatedHeight = (visualHeight * 0.7f).toInt()

        // Here width is the preview height and calculatedHeight is its width: 604 / 0.5625 gives
        // about 1073px tall, and ratio 1.78 gives 864 wide by 486 tall.
        var width = (calculatedHeight / ratioValue).toInt()
        val topBottomOverhead = if (ratioType2 == RatioType._1_2) 210F else 180F
        // The height cap is the screen height less 180dp, or less 210dp for RatioType._1_2. Above
        // the cap, the height becomes the cap and the width becomes ratioValue times the cap.
        var calculatedWidth = ScreenUtil.getScreenHeight(activity) - DensityUtils.dp2px(activity, topBottomOverhead)
        if (width > calculatedWidth) {
            width = calculatedWidth
            calculatedHeight = (ratioValue * calculatedWidth).toInt()
        }
        binding.progressBar.layoutParams.height = width
        binding.progressBar.layoutParams.width = calculatedHeight
        // Each time sizeLayout reports a new height, the preview is shrunk to fit the space left
        // in the root.
        binding.sizeLayout.setOnViewSizeChangeListener { _, height ->
            val previewView = binding.progressBar
            // The space is the root height minus three 16dp gaps, the close button, the title, the
            // hint and the reported height.
            val maxHeight = binding.root.height -
                    activity.resources.getDimension(R.dimen.dp_16) * 3 -
                    binding.ivClose.height -
                    binding.tvTitle.height -
                    binding.tvHint.height -
                    height

            // Shrinking keeps the aspect ratio, with width = maxHeight × ratioValue; a preview
            // that already fits is left alone.
            if (previewView.layoutParams.height > maxHeight) {
                previewView.layoutParams.height = maxHeight.toInt()
                previewView.layoutParams.width = (maxHeight * ratioValue).toInt()
                // Reassigning the same params object makes the view request a new layout at the
                // changed size.
                previewView.layoutParams = previewView.layoutParams
            }
        }
        val bitmap = coverBitmap
        // A recycled bitmap cannot be drawn, so that case falls through to loading the first
        // item's path with Glide.
        if (bitmap != null && !bitmap.isRecycled)
            binding.progressBar.setImageBitmap(bitmap)
        else {
            MediaDataRepository.dataOperate?.get(0)?.path?.let {
                val coverRequest = Glide.with(activity).load(it).into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        binding.progressBar.setImageDrawable(resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
            }
        }

        showing = true

        // 顶部按钮避开刘海区域
        ViewCompat.setOnApplyWindowInsetsListener(binding.ivClose) { v, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout())
            val params = v.layoutParams as ViewGroup.MarginLayoutParams
            // The top inset of the display cutout becomes the top margin, and the insets are
            // returned unconsumed.
            params.topMargin = insets.top
            v.layoutParams = params
            return@setOnApplyWindowInsetsListener windowInsets
        }
        if (activity is BaseActivity && !(activity as BaseActivity).isStatusBarHidden) {
            val params = binding.navigationBarHeight.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = StatusBarUtils.getNavigationBarHeight(activity)
            binding.navigationBarHeight.layoutParams = params
        }
        binding.ivClose.setOnClickListener {
            // Taps that ClickUtils.isFastClick flags are ignored, so rapid taps do not stack
            // dialogs.
            if (!ClickUtils.isFastClick())
                showStopDialog(clickListener)
        }

        val popView = ExportPopupView.Builder(activity)
            .setView(binding.root)
            .setFocusable(false)
            .setOutsideTouchable(false)
            .setTouchable(true)
            .setBackgroundAlpha(0.5f)
            .setOnDismissListener(listener)
            .setDismissOnOutsideTouch(false)
            .setBackgroundDark(true)
            .setSize(-1, -1)
            .setAnimationStyle(R.style.my_popwindow)
            .setFocusable(false).build()
        exportPopup = popView
        // With clipping off, the popup may extend past the screen bounds into system bar areas.
        exportPopup?.popupWindow?.isClippingEnabled = false

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = activity.window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            activity.window.attributes = lp
        }

        exportPopup?.showAtLocation(parent, Gravity.BOTTOM, 0, 0)
    }

    override fun onChanged(o: Any?) {
        // A null or non-Number value throws here.
        val progress = (o as Number).toInt()
        updateProgress(progress)
    }

    override fun updateProgress(progress: Int) {
        // Any running animation is cancelled first, so the new one starts from where the bar
        // stopped.
        progressAnimator?.cancel()
        MediaSdkUtils.instance.onProgressChanged()
        progressAnimator = null

        if (exportPopup != null) {
            // Animates the property named "p" over 300ms from the bar's current progress to the
            // new value, for example from 40 to 46.
            progressAnimator =
                ObjectAnimator.ofInt(binding.progressBar, "p", binding.progressBar.progress.toInt(), progress)
                    .setDuration(300)
                    .also {
                        it.start()
                    }
            // Only changed, even values reach MediaCodecManager: 46 after 40 is sent, 47 is not,
            // and a repeat of 46 is not.
            if (binding.progressBar.progress.toInt() != progress) {
                if (progress % 2 == 0) {
                    MediaCodecManager.getInstance().notifyProgress(progress)
                }
            }
        }

        // Runs even when no popup was ever shown.
        if (progress == 100) {
            showing = false
            dismissTask?.run()
        }
    }
}
