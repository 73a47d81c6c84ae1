/*
 * Builds and styles app dialogs: it sizes a dialog window to 90% of the screen width with content
 * height, a rounded background and zero decor padding, and shows a save-draft confirmation that
 * reports its buttons to a DialogActionListener. The show helpers size the window after show(),
 * once the dialog exists, while createDialog only builds one and leaves showing and sizing to the
 * caller. Every window helper dereferences dialog.window with !!, so it must be non-null when
 * called.
 */
package com.prisario.videoeditor.utils

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import com.prisario.videoeditor.view.dialog.CommonDialog
import dialogs.MessageDialog
import ui.ScreenUtils
import video.maker.photo.music.slideshow.R
import androidx.appcompat.R as AppCompatR

/**
 * Holds no state, so each call works only on the dialog, view or context passed in.
 */
object DialogHelper {

    /** This object, for callers written against an instance. */
    @JvmStatic
    val instance: DialogHelper
        get() = this

    /**
     * The mask equals the flag, so only FLAG_NOT_FOCUSABLE is set and the other window flags stay
     * as they were; clearNotFocusable clears the same bit.
     */
    @JvmStatic
    fun setNotFocusable(dialog: Dialog) {
        dialog.window!!.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    @JvmStatic
    fun clearNotFocusable(dialog: Dialog) {
        dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    /**
     * Applies size, rounded background and zero padding in one call, the same steps that
     * setupWindow, setupDialog and setupDecorView each do separately. The width is truncated: a
     * 1080 px screen gives (1080 * 0.9f).toInt() = 972.
     */
    fun applyDialogLayout(context: Context, dialog: Dialog) {
        val params = dialog.window!!.attributes
        // Both toInt() and WRAP_CONTENT are written into a copy of the attributes that only takes
        // effect when it is assigned back on the next lines.
        params.width = (ScreenUtils.getScreenWidth(context) * .9f).toInt()
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog.window!!.attributes = params
        dialog.window!!.setBackgroundDrawable(AppCompatResources.getDrawable(context, R.drawable.round_background))
        dialog.window!!.decorView.setPadding(0, 0, 0, 0)
    }

    /** Same as applyDialogLayout. */
    fun adjustDialogWindow(context: Context, dialog: Dialog) = applyDialogLayout(context, dialog)

    /** The rounded background of applyDialogLayout, set before the dialog is shown. */
    fun setupDialog(dialog: Dialog) {
        dialog.window!!.setBackgroundDrawable(AppCompatResources.getDrawable(dialog.context, R.drawable.round_background))
    }

    /** The zero decor padding of applyDialogLayout. */
    fun setupDecorView(decorView: View) {
        decorView.setPadding(0, 0, 0, 0)
    }

    /** The window size of applyDialogLayout: 90% of the screen width, content height. */
    fun setupWindow(dialog: Dialog) {
        val params = dialog.window!!.attributes
        params.width = (ScreenUtils.getScreenWidth(dialog.context) * .9f).toInt()
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog.window!!.attributes = params
    }

    fun showSaveDraftDialog(context: Context?, message: String?, listener: DialogActionListener?) {
        val inflater = LayoutInflater.from(context)
        // The layout must contain a TextView with id message and views with ids ok and cancel,
        // since the lookups below use them without null checks.
        val dialogLayout = inflater.inflate(R.layout.dialog_save_draft_layout, null)
        val builder = AlertDialog.Builder(context!!, AppCompatR.style.Theme_AppCompat_Dialog_Alert)

        val messageView = dialogLayout.findViewById<TextView>(androidx.transition.R.id.message)
        messageView.text = message

        builder.setView(dialogLayout)
        val dialog = builder.create()
        // Sizing runs after show(), once the dialog's window has been set up, so the width and
        // background set here are the last ones applied.
        dialog.show()

        val params = dialog.window!!.attributes
        params.width = (ScreenUtils.getScreenWidth(context) * .9f).toInt()
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog.window!!.attributes = params
        dialog.window!!.setBackgroundDrawable(AppCompatResources.getDrawable(context, R.drawable.round_background))
        // Each button dismisses the dialog first and then calls the listener, so onConfirm or
        // cancel runs with the dialog already closed. A null listener only dismisses.
        dialogLayout.findViewById<View>(R.id.ok).setOnClickListener { v: View? -> onOkClicked(dialog, listener, v) }
        dialogLayout.findViewById<View>(R.id.cancel).setOnClickListener { v: View? -> onCancelClicked(dialog, listener, v) }
    }

    private fun onOkClicked(dialog: AlertDialog, listener: DialogActionListener?, view: View?) {
        dialog.dismiss()
        listener?.onConfirm()
    }

    private fun onCancelClicked(dialog: AlertDialog, listener: DialogActionListener?, view: View?) {
        dialog.dismiss()
        listener?.cancel()
    }

    @JvmStatic
    fun createStyledDialogBuilder(context: Context): MessageDialog.Params {
        val normalDialogBuilder = MessageDialog.Params.create(context)
        normalDialogBuilder.backgroundDrawable = context.resources
            .getDrawable(R.drawable.dialog_background)
        normalDialogBuilder.styleEnabled = true
        normalDialogBuilder.negativeColor = context.resources
            .getColor(R.color.colorPrimary)
        normalDialogBuilder.positiveColor = normalDialogBuilder.negativeColor
        normalDialogBuilder.titleColor = 0xDB000000.toInt()
        normalDialogBuilder.messageColor = 0x8A000000.toInt()
        normalDialogBuilder.negativeBackground = context.resources
            .getDrawable(R.drawable.ripple_radius18)
        normalDialogBuilder.positiveBackground = normalDialogBuilder.negativeBackground
        return normalDialogBuilder
    }

    @JvmStatic
    fun createDialog(context: Context, view: View?): AlertDialog {
        val builder = AlertDialog.Builder(context, AppCompatR.style.Theme_AppCompat_Dialog_Alert)
        builder.setView(view)

        val dialog = builder.create()
        dialog.window!!.setBackgroundDrawable(AppCompatResources.getDrawable(context, R.drawable.round_background))
        return dialog
    }

    @JvmStatic
    fun showCustomDialog(context: Context?, view: View?): AlertDialog {
        val builder = AlertDialog.Builder(context!!, AppCompatR.style.Theme_AppCompat_Dialog_Alert)
        builder.setView(view)

        val dialog = builder.create()
        dialog.show()

        val params = dialog.window!!.attributes
        params.width = (ScreenUtils.getScreenWidth(context) * .9f).toInt()
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog.window!!.attributes = params
        dialog.window!!.setBackgroundDrawable(AppCompatResources.getDrawable(context, R.drawable.round_background))
        dialog.window!!.decorView.setPadding(0, 0, 0, 0)

        return dialog
    }

    @JvmStatic
    fun createCommonDialog(context: Context?): CommonDialog {
        return CommonDialog(context!!)
    }

    @JvmStatic
    fun doNothing(view: View?) = Unit

    /**
     * Implementers must define cancel; onConfirm defaults to doing nothing.
     */
    interface DialogActionListener{
        fun onConfirm() {}
        fun cancel()
    }
}
