package com.prisario.videoeditor.utils

import android.text.TextUtils
import android.util.TypedValue
import android.widget.TextView
import androidx.appcompat.widget.TooltipCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout

/**
 * Helpers for the app's tab strips and single-line labels.
 */
object TabLayoutHelper {

    /**
     * Prepares the tabs added so far: no tooltip and no long press on a tab, and one-line labels.
     */
    @JvmStatic
    fun setupTabs(tabLayout: TabLayout) {
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i) ?: continue
            val view = tab.view
            TooltipCompat.setTooltipText(view, null)
            view.isLongClickable = false
            view.setOnLongClickListener { true }
            for (c in 0 until view.childCount) {
                (view.getChildAt(c) as? TextView)?.let {
                    it.maxLines = 1
                    it.ellipsize = TextUtils.TruncateAt.END
                }
            }
        }
    }

    @JvmStatic
    fun setup(tabLayout: TabLayout) = setupTabs(tabLayout)

    /**
     * Scrolls the list so that position is its first item.
     */
    @JvmStatic
    fun scrollToPosition(recyclerView: RecyclerView, layoutManager: LinearLayoutManager, position: Int) {
        if (position < 0) return
        recyclerView.stopScroll()
        layoutManager.scrollToPositionWithOffset(position, 0)
    }

    /**
     * Sets the text on one line, shrinking its size step by step until it fits maxWidth pixels
     * less the padding (it never goes below 8sp).
     */
    @JvmStatic
    fun fitText(textView: TextView, text: String?, padding: Int, maxWidth: Int) {
        textView.maxLines = 1
        textView.text = text
        if (text == null || maxWidth <= 0) return
        val available = maxWidth - padding
        val density = textView.resources.displayMetrics.scaledDensity
        var size = textView.textSize
        val minSize = 8 * density
        while (size > minSize && textView.paint.measureText(text) > available) {
            size -= density
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        }
    }

    /**
     * Sets the text on one line, cut with an ellipsis to fit maxWidth pixels less the padding.
     */
    @JvmStatic
    fun setText(textView: TextView, text: String?, padding: Int, maxWidth: Int) {
        textView.maxLines = 1
        if (text == null || maxWidth <= 0) {
            textView.text = text
            return
        }
        val available = (maxWidth - padding).coerceAtLeast(0).toFloat()
        textView.text = TextUtils.ellipsize(text, textView.paint, available, TextUtils.TruncateAt.END)
    }
}
