/*
 * Base for export popups that keeps the host activity, an optional dismiss task and click
 * listener, and a showing flag that dismiss clears before closing the wrapped ExportPopupView;
 * subclasses implement showPopup, show and the Observer callback.
 */
package com.prisario.videoeditor.popupwindow

import android.view.View
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.prisario.videoeditor.view.ExportPopupView

abstract class BaseExportPop(
    val mActivity: AppCompatActivity,
    val dismissTask: Runnable?,
    val clickListener: View.OnClickListener?
) : Observer<Any?> {
    protected var exportPopup: ExportPopupView? = null
    val activity: AppCompatActivity get() = mActivity
    open fun onSizeChanged(w: Int, h: Int) {}

    var isShowing: Boolean = false
        protected set
    protected var showing: Boolean
        get() = isShowing
        /**
         * Renamed on the JVM so this setter does not clash with the generated setter of isShowing.
         */
        @JvmName("updateShowing") set(value) { isShowing = value }

    open fun updateProgress(progress: Int) {}

    open fun release() = dismiss()

    abstract fun showPopup(parent: View, listener: PopupWindow.OnDismissListener? = null)

    abstract fun show()

    fun getPopup(): ExportPopupView? = exportPopup

    fun dismiss() {
        isShowing = false
        exportPopup?.dismiss()
    }
}
