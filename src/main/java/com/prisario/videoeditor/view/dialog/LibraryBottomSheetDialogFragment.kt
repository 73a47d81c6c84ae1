package com.prisario.videoeditor.view.dialog

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.prisario.videoeditor.base.BaseActivity
import ui.WindowUtil

/**
 * Base of the editor's bottom sheets. Subclasses build their content in [onCreateContentView]; the
 * sheet's background, peek height, hideability, full-screen expansion and dim amount come from the
 * open hooks below. [mActivity] is the hosting activity from attach on.
 */
abstract class LibraryBottomSheetDialogFragment : BottomSheetDialogFragment() {

    lateinit var mActivity: BaseActivity

    /** The hosting activity; the same as [mActivity]. */
    val baseActivity: BaseActivity
        get() = mActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as BaseActivity
    }

    /** The sheet's content; [container] is the sheet container the view will be placed in. */
    open fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View? =
        createContentView(inflater, container, savedInstanceState)

    /** The sheet's content under the name some sheets give it; nothing by default. */
    open fun createContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View? = null

    /** Whether a tap outside the sheet closes it. */
    open fun isTouchOutsideCancelable(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return onCreateContentView(inflater, container ?: FrameLayout(inflater.context), savedInstanceState)
    }

    /** Colour of the sheet background; white by default. */
    open fun getBackgroundColor(): Int = -1

    open fun getBackgroundDrawable(): Drawable? = ColorDrawable(getBackgroundColor())

    /** The drawable set as the sheet background; getBackgroundDrawable() by default. */
    open fun createBackground(): Drawable? = createBackgroundDrawable()

    /** The sheet background under the name some sheets give it; getBackgroundDrawable() by default. */
    open fun createBackgroundDrawable(): Drawable? = getBackgroundDrawable()

    /** Whether the navigation bar is hidden while the sheet is shown. */
    open fun isNavigationHidden(): Boolean = false

    /** Whether dragging the sheet down can hide it. */
    open fun isHideable(): Boolean = true

    /** Whether the sheet opens fully expanded (and skips the collapsed state). */
    open fun isFullScreen(): Boolean = false

    /** Height of the collapsed sheet; 0 keeps the behaviour's automatic peek height. */
    open fun getPeekHeight(configuration: Configuration): Int = 0

    /** How much the window behind the sheet is dimmed, from 0 to 1. */
    open fun getDimAmount(): Float = 0.5f

    override fun onStart() {
        super.onStart()
        val sheetDialog = dialog as? BottomSheetDialog ?: return
        sheetDialog.setCanceledOnTouchOutside(isTouchOutsideCancelable())
        sheetDialog.window?.setDimAmount(getDimAmount())
        if (isNavigationHidden()) {
            sheetDialog.window?.let { WindowUtil.setNavigationHidden(it, true) }
        }
        val sheet = sheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        sheet.background = createBackground()
        val behavior = BottomSheetBehavior.from(sheet)
        behavior.isHideable = isHideable()
        if (isFullScreen()) {
            sheet.layoutParams = sheet.layoutParams.apply { height = ViewGroup.LayoutParams.MATCH_PARENT }
            behavior.skipCollapsed = true
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        } else {
            val peek = getPeekHeight(resources.configuration)
            if (peek > 0) behavior.peekHeight = peek
        }
    }
}
