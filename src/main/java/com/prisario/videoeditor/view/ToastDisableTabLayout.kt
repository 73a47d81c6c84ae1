package com.prisario.videoeditor.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.TooltipCompat
import com.google.android.material.tabs.TabLayout

/**
 * A TabLayout whose tabs show no tooltip toast on long press (TabLayout gives each tab its text as
 * a tooltip; it is cleared again whenever the tabs are laid out).
 */
open class ToastDisableTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.tabStyle
) : TabLayout(context, attrs, defStyleAttr) {

    override fun addTab(tab: Tab, position: Int, setSelected: Boolean) {
        super.addTab(tab, position, setSelected)
        TooltipCompat.setTooltipText(tab.view, null)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        for (i in 0 until tabCount) {
            getTabAt(i)?.view?.let { TooltipCompat.setTooltipText(it, null) }
        }
    }
}
