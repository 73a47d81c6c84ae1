/*
 * The PopupWindow is built on the first show and reused afterwards. It is a dark vertical list
 * with one text row per item, and a row's index is the value passed to onItemClick. dismiss()
 * closes the window only if it has been built.
 */
package menu

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.widget.PopupWindowCompat

/**
 * Overflow menu of a toolbar: one row per [OptionsItem]; a tap closes the menu and passes the
 * row's position to onItemClick.
 */
class OptionsPopup(
    private val context: Context,
    private val items: List<OptionsItem>,
    private val onItemClick: (Int) -> Unit
) {
    private var popupWindow: PopupWindow? = null

    /** Shows the menu below anchor, aligned to its end; nothing happens without an anchor. */
    fun show(anchor: View?) {
        if (anchor == null) return
        // The rows are built only once, so items is read at the first show, and later calls reuse
        // those rows.
        val window = popupWindow ?: createWindow().also { popupWindow = it }
        // A second show while the menu is open does nothing.
        if (window.isShowing) return
        // Zero offsets with Gravity.END line up the popup's end edge with the anchor's end, just
        // below it.
        PopupWindowCompat.showAsDropDown(window, anchor, 0, 0, Gravity.END)
    }

    fun dismiss() {
        popupWindow?.dismiss()
    }

    private fun createWindow(): PopupWindow {
        val density = context.resources.displayMetrics.density
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.DKGRAY)
        }
        // The width is 180 dp in pixels; at density 2.0 it is 360 px. The last argument makes the
        // window focusable.
        val window = PopupWindow(content, (180 * density).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT, true)
        items.forEachIndexed { position, item ->
            val row = TextView(context).apply {
                // Submenu rows get two spaces and a right-pointing angle quotation mark after the
                // title.
                text = if (item.hasSubmenu) context.getString(item.titleRes) + "  \u203A" else context.getString(item.titleRes)
                setTextColor(Color.WHITE)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                val pad = (12 * density).toInt()
                setPadding(pad, pad, pad, pad)
                setOnClickListener {
                    // The window closes before the callback runs with the row's position.
                    window.dismiss()
                    onItemClick(position)
                }
            }
            content.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        // With a transparent background only the dark list shows, and together with
        // isOutsideTouchable a tap outside closes the window.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.isOutsideTouchable = true
        return window
    }
}
