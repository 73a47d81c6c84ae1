/*
 * Base for bottom sheets styled with WhiteBottomSheetDialogStyle that draw edge to edge. The
 * dialog stops its window from fitting system insets: from API 30 by clearing the fit-insets
 * types, below that with layout flags that let content go behind the navigation bar, and on API 29
 * also by turning off the navigation bar contrast scrim. onViewCreated then clears
 * fitsSystemWindows on every ancestor up to the content frame and sets it on the sheet's own view,
 * so only that view handles the insets.
 */
package com.prisario.videoeditor.fragment

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import video.maker.photo.music.slideshow.R

abstract class BaseBottomSheet<B : ViewBinding> : BottomSheetDialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            R.style.WhiteBottomSheetDialogStyle
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses the theme set by setStyle in onCreate.
        val bottomSheetDialog = EdgeToEdgeEnabledBottomSheetDialog(
            requireContext(), theme
        )
        return bottomSheetDialog
    }

    class EdgeToEdgeEnabledBottomSheetDialog(context: Context, theme: Int) : BottomSheetDialog(context, theme) {
        override fun onAttachedToWindow() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window!!.attributes = window!!.attributes.apply { setFitInsetsTypes(0) }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    window!!.setNavigationBarContrastEnforced(false)
                }
                window!!.decorView.systemUiVisibility =
                    (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var current = view.parent as ViewGroup
        // The view must have the content frame as an ancestor; otherwise the climb reaches a
        // parent that is not a ViewGroup and the cast throws.
        while (current.id != android.R.id.content) {
            current.fitsSystemWindows = false
            current = current.parent as ViewGroup
        }
        view.fitsSystemWindows = true
    }
}
