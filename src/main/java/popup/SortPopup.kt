package popup

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.widget.PopupWindowCompat
import video.maker.photo.music.slideshow.R

/**
 * Sort menu: one row per entry of [items] (string resources), the row at [selected] shown in bold.
 * Tapping a row closes the menu and passes the row's position to [onSelected]. Without a list it
 * offers the music sorts in MusicSortType order: date, name, size, duration and reverse.
 */
class SortPopup(
    private val context: Context,
    private val selected: Int,
    private val items: List<Int>,
    private val onSelected: (Int) -> Unit
) {
    constructor(context: Context, selected: Int, onSelected: (Int) -> Unit) :
        this(context, selected, listOf(R.string.date, R.string.name, R.string.music_sort_size, R.string.duration, R.string.reverse), onSelected)

    private var popupWindow: PopupWindow? = null

    fun show(anchor: View?, gravity: Int) {
        // A toolbar looked up before its menu is laid out has no anchor yet; nothing is shown then.
        if (anchor == null) return
        val density = context.resources.displayMetrics.density
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.DKGRAY)
        }
        val window = PopupWindow(content, (160 * density).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT, true)
        items.forEachIndexed { position, res ->
            val row = TextView(context).apply {
                setText(res)
                setTextColor(Color.WHITE)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                val pad = (12 * density).toInt()
                setPadding(pad, pad, pad, pad)
                typeface = if (position == selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                isSelected = position == selected
                setOnClickListener {
                    window.dismiss()
                    onSelected(position)
                }
            }
            content.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.isOutsideTouchable = true
        popupWindow = window
        PopupWindowCompat.showAsDropDown(window, anchor, 0, 0, gravity)
    }

    fun dismiss() {
        popupWindow?.dismiss()
        popupWindow = null
    }
}
