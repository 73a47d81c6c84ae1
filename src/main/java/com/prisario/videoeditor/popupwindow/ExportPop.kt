/*
 * Shows a full-screen export progress popup and lets the user stop the export through a
 * confirmation dialog. showPopup builds the popup around a binding inflated once per instance,
 * sets the inherited showing flag and anchors the popup to the bottom of the parent. show() only
 * simulates a tap on the stop button, so it opens the stop dialog only after showPopup has
 * installed that button's listener. Progress comes in through onChanged or updateProgress; at 100
 * they clear showing and run the inherited dismissTask. Confirming the dialog calls the inherited
 * clickListener, resets the progress views and dismisses the popup.
 */
package com.prisario.videoeditor.popupwindow

import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.prisario.mediasdk.module.mediacodec.MediaCodecManager
import com.prisario.videoeditor.databinding.MurgeVideoAimationLayoutBinding
import com.prisario.videoeditor.utils.DialogHelper
import com.prisario.videoeditor.view.ExportPopupView
import video.maker.photo.music.slideshow.R
import ui.ScreenUtils
import ui.WindowUtil

class ExportPop(mActivity: AppCompatActivity, runnable: Runnable?, listener: View.OnClickListener?) : BaseExportPop(mActivity, runnable, listener) {
    /**
     * Inflated once per instance, so the progress bar and text keep their last values between
     * shows unless the confirm path resets them.
     */
    private val binding = MurgeVideoAimationLayoutBinding.inflate(mActivity.layoutInflater)

    override fun show() {
        // Until showPopup sets a click listener on btnStop, this click has nothing to run.
        binding.btnStop.performClick()
    }

    override fun showPopup(parent: View, listener: PopupWindow.OnDismissListener?) {
        // Set export state to true
        showing = true

        // Set up click listener for the stop button
        binding.btnStop.setOnClickListener { onStopRequested(this, it) }

        // Keep the stop button below the display cutout
        ViewCompat.setOnApplyWindowInsetsListener(binding.btnStop) { v: View, insets: WindowInsetsCompat ->
            val promotedInsets =
                insets.getInsets(WindowInsetsCompat.Type.displayCutout())
            // Sets the button's top margin to the cutout inset, e.g. an 80 px cutout gives
            // topMargin 80. The insets are returned unconsumed so other views still receive them.
            val params = v.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = promotedInsets.top
            v.layoutParams = params
            insets
        }

        // Initialize the export popup view
        exportPopup = ExportPopupView.Builder(activity)
            .setView(binding.getRoot())
            .setFocusable(false)
            .setOutsideTouchable(false)
            .setClippingEnabled(false)
            .setOnDismissListener(listener)
            .setBackgroundDark(false)
            .setFocusable(true)
            .setSize(-1, -1)
            .setAnimationStyle(R.style.my_popwindow)
            .setDismissOnOutsideTouch(false)
            .create()

        // From API 28, short-edges mode lets the activity window draw into the cutout, and the
        // inset listener above moves the stop button back out of it. This changes the activity's
        // own window attributes, and nothing here restores them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attrs: WindowManager.LayoutParams = activity.window.attributes
            attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            activity.window.attributes = attrs
        }

        // Show the popup window at the bottom of the parent view
        exportPopup?.showAtLocation(parent, Gravity.BOTTOM, 0, 0)

    }

    private fun onStopRequested(popup: ExportPop, view: View) {
        showExportStopDialog(clickListener)
    }

    private fun showExportStopDialog(listener: View.OnClickListener?) {
        // Inflate the dialog layout
        val dialogLayout =
            activity.layoutInflater.inflate(R.layout.dialog_save_draft_layout, null)
        val dialogBuilder = AlertDialog.Builder(activity, androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert)
        dialogBuilder.setView(dialogLayout)

        val dialog = dialogBuilder.create()

        val confirmButton = dialogLayout.findViewById<TextView>(R.id.ok)
        val cancelButton = dialogLayout.findViewById<TextView>(R.id.cancel)
        val messageText = dialogLayout.findViewById<TextView>(androidx.transition.R.id.message)
        messageText.text = activity.resources.getString(R.string.export_stop)

        // Set up click listeners for the buttons
        confirmButton.setOnClickListener {
            // The listener runs before the dialog and popup close. The progress views are reset to
            // 0 only if a popup exists, but showing is cleared either way.
            listener?.onClick(it)
            dialog.dismiss()

            exportPopup?.let { pop ->
                binding.progressView.setProgress(0)
                binding.tvProgress.text = "0%"
                pop.dismiss()
            }
            showing = false
        }

        cancelButton.setOnClickListener {
            dialog.dismiss()
        }

        // The window is made not focusable before show() so that gaining focus does not bring back
        // the system bars hidden just below. The flag is cleared after show() so the dialog can
        // take input.
        DialogHelper.setNotFocusable(dialog)

        // Set up the dialog window
        val dialogWindow = dialog.window!!
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        WindowUtil.hideSystemBars(dialogWindow)
        WindowUtil.setImmersive(dialogWindow, true)

        dialog.show()

        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        // Size must be applied after show(). At 80% of a 1080 px screen the dialog is 864 px wide.
        val layoutParams = dialogWindow.attributes.apply {
            width = (ScreenUtils.getScreenWidth(activity) * 0.8f).toInt()
            height = WindowManager.LayoutParams.WRAP_CONTENT
        }

        dialogWindow.attributes = layoutParams
        dialogWindow.setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.dialog_background))
        dialogWindow.decorView.setPadding(0, 0, 0, 0)
    }

    override fun onChanged(value: Any?) {
        // Any Number is truncated, so 37.9 becomes 37. A null or non-numeric value makes the cast
        // fail.
        updateProgress((value as Number).toInt())
    }

    override fun updateProgress(it: Int) {
        exportPopup?.let { pop ->
            binding.progressView.setProgress(it)
            // The codec manager is notified only when the shown percentage changes to an even
            // value. With "40%" on screen, 40 is skipped as a repeat, 41 as odd, and 42 is sent.
            if (!binding.tvProgress.text.equals("$it%") && it % 2 == 0) {
                MediaCodecManager.getInstance().notifyProgress(it)
            }
            binding.tvProgress.text = "$it%"
        }
        // Completion handling runs even when no popup exists.
        if (it == 100) {
            showing = false
            dismissTask?.run()
        }
    }
}
